/*
 * Guards Glide's Registry.setResourceDecoderBucketPriorityList. The original runs first, and only
 * when it throws an Exception is the decoder registry's bucket order rebuilt by hand and the
 * registry returned for chaining.
 */
package com.lorvidor.elvetor.lancet;

import com.bumptech.glide.Registry;
import com.bumptech.glide.provider.ResourceDecoderRegistry;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class HookGlide {

    // 原方法失败时手动设置解码器优先级列表
    @TargetClass(value = "com.bumptech.glide.Registry")
    @Insert("setResourceDecoderBucketPriorityList")
    public final Registry setResourceDecoderBucketPriorityList(List<String> buckets) {
        try {
            return (Registry)Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
            // Reads the registry's decoderRegistry field through Lancet.
            ResourceDecoderRegistry decoderRegistry = (ResourceDecoderRegistry) This.getField("decoderRegistry");
            List<String> modifiedBuckets = new ArrayList<>(buckets.size());
            for(String i : buckets){
                modifiedBuckets.add(i);
            }
            // Example: buckets ["Gif", "Bitmap"] become ["legacy_prepend_all", "Gif", "Bitmap",
            // "legacy_append"]; the copy leaves the caller's list untouched.
            modifiedBuckets.add(0, "legacy_prepend_all");
            modifiedBuckets.add("legacy_append");
            decoderRegistry.setBucketPriorityList(modifiedBuckets);
            return (Registry) This.get();
        }
    }
}
