/*
 * Makes an OkHttp Cookie Java-serializable by writing its fields one by one and building a new
 * Cookie from them on read. The wrapped cookie is transient, so in a deserialized instance the
 * final field is null and the rebuilt cookie sits in clientCookies. getCookies returns that
 * rebuilt cookie when present, else the original one. writeObject and readObject must keep the
 * same field order and types.
 */
package common.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * 描述：Cookie 序列化
 */
public class SerializableOkHttpCookies implements Serializable{

    /**
     * Set only by the constructor; in a deserialized instance it stays null, because transient
     * fields are not restored.
     */
    public final transient Cookie cookies;

    public transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }


    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }

        return bestCookies;
    }

    /**
     * 自定义的序列化写入
     * @param out ObjectOutputStream
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes name, value, expiresAt, domain and path, then the secure, httpOnly, hostOnly and
        // persistent flags; readObject reads back in exactly this order.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    /**
     * 自定义序列化读取
     * @param in ObjectInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent decides whether the expiry is passed to the builder, since setting it
        // marks the cookie persistent.
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // hostOnlyDomain limits the rebuilt cookie to that exact host, while domain also lets it
        // match subdomains, as the original did.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
