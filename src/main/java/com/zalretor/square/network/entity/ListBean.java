/*
 * Holds one feed list entry as parsed from the network and lets it be passed between Android
 * components through a Parcel. ListBean carries counters, ids and text plus a nested UserBean and
 * ContentBean; ContentBean in turn nests GroupChatBean, which nests TopicBean, and keeps the media
 * data (video, audio file with durations, lyric, images). Every Parcelable class here writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in exactly the same order,
 * so the two methods of a class must always change together. Nested beans travel via
 * writeParcelable, while the lyric and the image list travel via Java serialization.
 */
package com.zalretor.square.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.Music;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.square.d.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level entry; its parcel form is a flat sequence of 16 values, with the user as the 3rd and
 * the content as the 6th, each written as a nested Parcelable.
 */
public class ListBean implements Parcelable {

    private long digg_num;
    private long uid;
    private UserBean user;
    private long id;
    private long user_flower;
    private ContentBean content;
    private int source;
    private int type;
    private String location;
    private String impression_id;
    private String msg_id;
    private String text;
    private int reply_num;
    private int share_num;
    private int liked;

    /**
     * Written and read as the last value of the parcel, after liked, so its position does not
     * shift any earlier field.
     */
    private String unique_key;

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String uniqueKey) {
        this.unique_key = uniqueKey;
    }

    public long getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(long digg_num) {
        this.digg_num = digg_num;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_flower() {
        return user_flower;
    }

    public void setUser_flower(long user_flower) {
        this.user_flower = user_flower;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Does not return the source field: the result is whatever b.a computes for this instance, so
     * a value passed to setSource is not necessarily what this getter reports.
     */
    public int getSource() {
        return b.a(this);
    }

    /**
     * Only updates the stored field; that stored value, not getSource(), is what writeToParcel
     * puts into the parcel.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }


    /**
     * Leaves every numeric field at 0 and every reference, including user and content, at null
     * until the setters fill them.
     */
    public ListBean() {

    }

    /**
     * Poster's profile data; parcels as five values: sex, nick name, icon, age string, online
     * flag.
     */
    public static class UserBean  implements Parcelable {

        private int sex;
        private String nick_name;
        private String user_icon;
        private String age_string;
        private int is_online;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getAge_string() {
            return age_string;
        }

        public void setAge_string(String age_string) {
            this.age_string = age_string;
        }

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public UserBean() {

        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here (int, three strings, int) must match the Parcel constructor below, or
         * every later field is read from the wrong slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sex);
            dest.writeString(this.nick_name);
            dest.writeString(this.user_icon);
            dest.writeString(this.age_string);
            dest.writeInt(this.is_online);
        }

        /**
         * Reads the five values back in the same order writeToParcel wrote them; used only through
         * CREATOR.
         */
        protected UserBean(Parcel in) {
            this.sex = in.readInt();
            this.nick_name = in.readString();
            this.user_icon = in.readString();
            this.age_string = in.readString();
            this.is_online = in.readInt();
        }

        /**
         * Android looks up this static field by name to rebuild a UserBean from a parcel, so it
         * must stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    /**
     * Payload of the entry; its parcel form is 13 values, mixing strings, primitives, two nested
     * Parcelables and two serialized objects.
     */
    public static class ContentBean  implements Parcelable {

        private String msg_id;
        private GroupChatBean group_chat;
        private VideoData video;
        private long group_flower;
        private String group_admin_icon;
        private String add_time;
        private int duration;
        /**
         * Held separately from duration; both are parcelled, duration first and curDuration right
         * after it.
         */
        private int curDuration;
        private String fileUrl; //音频
        private String group_id;
        /**
         * Starts at 0 for a freshly built ContentBean; the Parcel constructor overwrites it with
         * the parcelled value.
         */
        private int audioStatus = 0;
        private Music lyric;
        /**
         * Declared as ArrayList rather than List because it is parcelled with writeSerializable,
         * which needs a Serializable type.
         */
        private ArrayList<MessageResourceInfo> images;

        /**
         * Falls back to 0 when no video is attached, so callers can read the id without a null
         * check; with a video present it returns video.getVid().
         */
        public long getVid() {
            return video == null ? 0 : video.getVid();
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public GroupChatBean getGroup_chat() {
            return group_chat;
        }

        public void setGroup_chat(GroupChatBean group_chat) {
            this.group_chat = group_chat;
        }

        public VideoData getVideo() {
            return video;
        }

        public void setVideo(VideoData video) {
            this.video = video;
        }

        public long getGroup_flower() {
            return group_flower;
        }

        public void setGroup_flower(long group_flower) {
            this.group_flower = group_flower;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public int getAudioStatus() {
            return audioStatus;
        }

        public void setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
        }

        public int getCurDuration() {
            return curDuration;
        }

        public void setCurDuration(int curDuration) {
            this.curDuration = curDuration;
        }

        public String getGroup_admin_icon() {
            return group_admin_icon;
        }

        public void setGroup_admin_icon(String group_admin_icon) {
            this.group_admin_icon = group_admin_icon;
        }

        public Music getLyric() {
            return lyric;
        }

        public void setLyric(Music lyric) {
            this.lyric = lyric;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list are seen by
         * this bean and by later parcelling.
         */
        public List<MessageResourceInfo> getImages() {
            return images;
        }

        /**
         * Returns this so the call can be chained while building a ContentBean.
         */
        public ContentBean setImages(ArrayList<MessageResourceInfo> images) {
            this.images = images;
            return this;
        }

        /**
         * Leaves audioStatus at 0 and all other fields at their defaults.
         */
        public ContentBean() {

        }

        /**
         * Group details shown with the entry; parcels six values, with the topic as the fourth,
         * written as a nested Parcelable.
         */
        public static class GroupChatBean implements Parcelable {

            private String group_name;
            private String tag_icon;
            private String tag_text;
            private TopicBean topic;
            private String tag_start_color;
            private String tag_end_color;

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getTag_icon() {
                return tag_icon;
            }

            public void setTag_icon(String tag_icon) {
                this.tag_icon = tag_icon;
            }

            public String getTag_text() {
                return tag_text;
            }

            public void setTag_text(String tag_text) {
                this.tag_text = tag_text;
            }

            public TopicBean getTopic() {
                return topic;
            }

            public void setTopic(TopicBean topic) {
                this.topic = topic;
            }

            public String getTag_start_color() {
                return tag_start_color;
            }

            public void setTag_start_color(String tag_start_color) {
                this.tag_start_color = tag_start_color;
            }

            public String getTag_end_color() {
                return tag_end_color;
            }

            public void setTag_end_color(String tag_end_color) {
                this.tag_end_color = tag_end_color;
            }

            /**
             * Innermost bean; parcels three values: audio string, text, audio status.
             */
            public static class TopicBean implements Parcelable {
                private String audio;
                private String text;
                /**
                 * Defaults to 0 for beans built with the no-argument constructor.
                 */
                private int audioStatus = 0;

                public TopicBean() {

                }

                public String getAudio() {
                    return audio;
                }

                public void setAudio(String audio) {
                    this.audio = audio;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public int getAudioStatus() {
                    return audioStatus;
                }

                public void setAudioStatus(int audioStatus) {
                    this.audioStatus = audioStatus;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Order audio, text, audioStatus must match the TopicBean Parcel constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.audio);
                    dest.writeString(this.text);
                    dest.writeInt(this.audioStatus);
                }

                /**
                 * Reads the same three values in the order written above.
                 */
                protected TopicBean(Parcel in) {
                    this.audio = in.readString();
                    this.text = in.readString();
                    this.audioStatus = in.readInt();
                }

                /**
                 * Required static creator so a parent bean's readParcelable can rebuild the topic.
                 */
                public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
                    @Override
                    public TopicBean createFromParcel(Parcel source) {
                        return new TopicBean(source);
                    }

                    @Override
                    public TopicBean[] newArray(int size) {
                        return new TopicBean[size];
                    }
                };
            }

            /**
             * Leaves the topic null until setTopic is called.
             */
            public GroupChatBean() {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The topic sits between tag_text and tag_start_color; moving it here without moving
             * the read below would misalign the two colour strings.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.group_name);
                dest.writeString(this.tag_icon);
                dest.writeString(this.tag_text);
                // A null topic is written as a null marker, which readParcelable turns back into
                // null.
                dest.writeParcelable(this.topic, flags);
                dest.writeString(this.tag_start_color);
                dest.writeString(this.tag_end_color);
            }

            protected GroupChatBean(Parcel in) {
                this.group_name = in.readString();
                this.tag_icon = in.readString();
                this.tag_text = in.readString();
                // Uses TopicBean's class loader so the parcel can locate TopicBean.CREATOR when
                // unmarshalling.
                this.topic = in.readParcelable(TopicBean.class.getClassLoader());
                this.tag_start_color = in.readString();
                this.tag_end_color = in.readString();
            }

            /**
             * Static creator that readParcelable in ContentBean relies on to rebuild group_chat.
             */
            public static final Parcelable.Creator<GroupChatBean> CREATOR = new Parcelable.Creator<GroupChatBean>() {
                @Override
                public GroupChatBean createFromParcel(Parcel source) {
                    return new GroupChatBean(source);
                }

                @Override
                public GroupChatBean[] newArray(int size) {
                    return new GroupChatBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order of the 13 values; lyric comes before audioStatus and images is last, and the
         * Parcel constructor follows the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.msg_id);
            dest.writeParcelable(this.group_chat, flags);
            // The video is written as a Parcelable, so VideoData has to implement Parcelable for
            // this call to compile.
            dest.writeParcelable(this.video, flags);
            dest.writeLong(this.group_flower);
            dest.writeString(this.group_admin_icon);
            dest.writeString(this.add_time);
            dest.writeInt(this.duration);
            dest.writeInt(this.curDuration);
            dest.writeString(this.fileUrl);
            dest.writeString(this.group_id);
            // The lyric goes through Java serialization rather than Parcelable, so Music must be
            // Serializable for the write to succeed.
            dest.writeSerializable(this.lyric);
            dest.writeInt(this.audioStatus);
            // Serializes the whole ArrayList, which succeeds only if every element is itself
            // serializable.
            dest.writeSerializable(this.images);
        }

        /**
         * Reads the 13 values back in write order; a mismatch in any one read shifts all later
         * ones.
         */
        protected ContentBean(Parcel in) {
            this.msg_id = in.readString();
            // Class loaders of the nested types are passed so their CREATOR fields can be found
            // during unmarshalling.
            this.group_chat = in.readParcelable(GroupChatBean.class.getClassLoader());
            this.video = in.readParcelable(VideoData.class.getClassLoader());
            this.group_flower = in.readLong();
            this.group_admin_icon = in.readString();
            this.add_time = in.readString();
            this.duration = in.readInt();
            this.curDuration = in.readInt();
            this.fileUrl = in.readString();
            this.group_id = in.readString();
            // The cast expects the serialized object to be a Music; the read object is cast back
            // to the declared type.
            this.lyric = (Music) in.readSerializable();
            this.audioStatus = in.readInt();
            // Raw ArrayList cast: element types are not checked here, so a wrong element type
            // would show only when an element is used.
            this.images = (ArrayList)in.readSerializable();
        }

        /**
         * Static creator used by ListBean's Parcel constructor to rebuild content.
         */
        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 16 values in the order the ListBean Parcel constructor reads them; unique_key was
     * placed last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.digg_num);
        dest.writeLong(this.uid);
        // A null user or content is written as a null marker and comes back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.id);
        dest.writeLong(this.user_flower);
        dest.writeParcelable(this.content, flags);
        // Writes the raw source field, so a round trip keeps what setSource stored, while
        // getSource on the copy still goes through b.a.
        dest.writeInt(this.source);
        dest.writeInt(this.type);
        dest.writeString(this.location);
        dest.writeString(this.impression_id);
        dest.writeString(this.msg_id);
        dest.writeString(this.text);
        dest.writeInt(this.reply_num);
        dest.writeInt(this.share_num);
        dest.writeInt(this.liked);
        dest.writeString(this.unique_key);
    }

    /**
     * Mirrors writeToParcel value for value; reached only through CREATOR.createFromParcel.
     */
    protected ListBean(Parcel in) {
        this.digg_num = in.readLong();
        this.uid = in.readLong();
        // Passing UserBean's class loader lets the parcel find UserBean.CREATOR; ContentBean below
        // is read the same way.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.id = in.readLong();
        this.user_flower = in.readLong();
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
        this.source = in.readInt();
        this.type = in.readInt();
        this.location = in.readString();
        this.impression_id = in.readString();
        this.msg_id = in.readString();
        this.text = in.readString();
        this.reply_num = in.readInt();
        this.share_num = in.readInt();
        this.liked = in.readInt();
        this.unique_key = in.readString();
    }

    /**
     * Public static creator that Android requires to unparcel a ListBean or allocate a typed
     * ListBean array.
     */
    public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
        @Override
        public ListBean createFromParcel(Parcel source) {
            return new ListBean(source);
        }

        @Override
        public ListBean[] newArray(int size) {
            return new ListBean[size];
        }
    };
}
