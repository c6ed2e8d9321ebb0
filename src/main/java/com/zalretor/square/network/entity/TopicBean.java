/*
 * Models one topic in a list: its id, type, title, a raw description string, image and audio
 * lists, and a join count. Setters return this for chaining, and list fields are stored by
 * reference.
 */
package com.zalretor.square.network.entity;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;

import java.util.List;

public class TopicBean {

    /**
     * topic_id : 137
     * topic_type : 0
     * title : #每个星球有一款gin酒#
     * descrip : {'desccontent': '#每个星球有一片海#','subtitlecontent': '[]'}
     * image_list : []
     * join_num : 5
     */

    private long topic_id;
    private int topic_type;
    private String title;
    /**
     * descrip stays a raw string. As the sample shows, it holds a nested structure as text with
     * single quotes, so callers must parse it themselves, and a strict JSON parser rejects
     * single-quoted keys.
     */
    private String descrip;
    private List<MessageResourceInfo> image_list;
    /**
     * audio_list is absent from the sample; when the source omits it the field stays null, so
     * check it before iterating.
     */
    private List<TopicAudioData> audio_list;
    /**
     * join_num is a long here, while TopicData keeps join_num as an int.
     */
    private long join_num;

    public long getTopic_id() {
        return topic_id;
    }

    public TopicBean setTopic_id(long topic_id) {
        this.topic_id = topic_id;
        return this;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public TopicBean setTopic_type(int topic_type) {
        this.topic_type = topic_type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TopicBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescrip() {
        return descrip;
    }

    public TopicBean setDescrip(String descrip) {
        this.descrip = descrip;
        return this;
    }

    public List<MessageResourceInfo> getImage_list() {
        return image_list;
    }

    public TopicBean setImage_list(List<MessageResourceInfo> image_list) {
        this.image_list = image_list;
        return this;
    }

    public List<TopicAudioData> getAudio_list() {
        return audio_list;
    }

    public TopicBean setAudio_list(List<TopicAudioData> audio_list) {
        this.audio_list = audio_list;
        return this;
    }

    public long getJoin_num() {
        return join_num;
    }

    public TopicBean setJoin_num(long join_num) {
        this.join_num = join_num;
        return this;
    }
}
