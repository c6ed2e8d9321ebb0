/*
 * A Glide cache key that combines a string id with another key, so entries with the same id but
 * different signatures get separate memory and disk cache slots.
 */
package com.baidu.haokan.widget;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class SignedCacheKey implements Key{
    public String id;
    public Key signature;

    public SignedCacheKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SignedCacheKey that = (SignedCacheKey) o;
        // Both fields must be non-null, since equals and hashCode dereference them.
        return id.equals(that.id) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update(id.getBytes("UTF-8"));
            // The id bytes are hashed first and the signature's bytes second, so the disk key
            // depends on both.
            signature.updateDiskCacheKey(messageDigest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
