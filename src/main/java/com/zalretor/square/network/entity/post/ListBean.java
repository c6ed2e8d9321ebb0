/*
 * Holds one post entry and moves it across Android Parcels. A ListBean carries ids, counters in
 * NumInfo, the author, a type code, a ContentBean payload and topic data. ContentBean holds text,
 * video, audio, images, a song and an optional GroupChatBean, which nests a TopicBean. Each
 * Parcelable class writes its fields in a fixed sequence in writeToParcel, and its protected
 * Parcel constructor, reached through the class's CREATOR, reads them back in that same sequence.
 * Nested beans travel as parcelables or serializables inside their parent, so one writeToParcel
 * call on ListBean flattens the whole tree.
 */
package com.zalretor.square.network.entity.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.Music;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.square.network.entity.AudioData;
import com.zalretor.square.network.entity.TopicData;
import com.zalretor.square.network.entity.UserActivities;
import com.zalretor.square.network.entity.UserBean;
import com.zalretor.square.util.PostTypeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is mutable through setters and none is validated, so unset object fields stay null
 * and unset numbers stay 0 until a caller fills them.
 */
public class ListBean implements Parcelable {

    /**
     * The numeric id and the string id in s_post_id are stored and parceled independently; nothing
     * in this class keeps the two in step.
     */
    private long post_id;
    private String s_post_id;
    private NumInfo nums_info;
    private UserBean user;
    private int post_type;
    private ContentBean content;
    private TopicData topic_info;
    private String impression_id;
    private int liked;
    private long timestamp;
    private int source;
    /**
     * Starts at 0 and is parceled as an int, unlike GroupChatBean.state, which is a long.
     */
    private int state = 0;

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public String getS_post_id() {
        return s_post_id;
    }

    public void setS_post_id(String s_post_id) {
        this.s_post_id = s_post_id;
    }

    public NumInfo getNums_info() {
        return nums_info;
    }

    public void setNums_info(NumInfo nums_info) {
        this.nums_info = nums_info;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The result is computed by PostTypeUtil from this whole bean and is a String, so it is not
     * simply the int stored by setSource.
     */
    public String getSource() {
        return PostTypeUtil.getSource(this);
    }

    /**
     * The stored int is written to and read from the parcel, but getSource does not hand it back
     * as-is.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TopicData getTopic_info() {
        return topic_info;
    }

    public void setTopic_info(TopicData topic_info) {
        this.topic_info = topic_info;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reply, digg and share counters for a post, parceled as three ints.
     */
    public static class NumInfo implements Parcelable {
        private int reply_num;
        private int digg_num;
        private int share_num;

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public int getDigg_num() {
            return digg_num;
        }

        public void setDigg_num(int digg_num) {
            this.digg_num = digg_num;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below reads these three ints in exactly this order; swapping any two
            // here would silently swap the counters after unmarshalling.
            dest.writeInt(this.reply_num);
            dest.writeInt(this.digg_num);
            dest.writeInt(this.share_num);
        }

        /**
         * Protected so instances come from a Parcel only through CREATOR, or from code in the same
         * package or subclasses.
         */
        protected NumInfo(Parcel in) {
            this.reply_num = in.readInt();
            this.digg_num = in.readInt();
            this.share_num = in.readInt();
        }

        /**
         * Android looks up this static field by name to rebuild NumInfo objects, including when
         * the parent calls readParcelable.
         */
        public static final Creator<NumInfo> CREATOR = new Creator<NumInfo>() {
            @Override
            public NumInfo createFromParcel(Parcel source) {
                return new NumInfo(source);
            }

            @Override
            public NumInfo[] newArray(int size) {
                return new NumInfo[size];
            }
        };
    }

    public static class ContentBean implements Parcelable {
        private GroupChatBean group_chat;
        private VideoData video;
        private String text;
        private AudioData audio;
        /**
         * Defaults to 0 and is carried through the parcel as a plain int alongside the audio
         * object.
         */
        private int audioStatus = 0;
        private ArrayList<MessageResourceInfo> images;
        private Music song;

        /**
         * Returns 0 when no video is attached, so callers get a number even for posts without
         * video; otherwise it asks the VideoData for its vid.
         */
        public long getVid() {
            if (video == null) return 0L;
            return video.getVid();
        }

        public Music getSong() {
            return song;
        }

        /**
         * Returns this so calls can be chained, as in new ContentBean().setText(t).setSong(s);
         * setGroup_chat, setVideo and setAudioStatus return void and end such a chain.
         */
        public ContentBean setSong(Music song) {
            this.song = song;
            return this;
        }

        public String getText() {
            return text;
        }

        public ContentBean setText(String text) {
            this.text = text;
            return this;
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

        public AudioData getAudio() {
            return audio;
        }

        public ContentBean setAudio(AudioData audio) {
            this.audio = audio;
            return this;
        }

        public int getAudioStatus() {
            return audioStatus;
        }

        public void setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
        }

        /**
         * Lazily creates an empty list on first call, so the result is never null and additions to
         * it are kept in this bean. A bean read from a parcel whose images were null keeps null
         * until this getter runs.
         */
        public List<MessageResourceInfo> getImages() {
            if (images == null) {
                images = new ArrayList<>();
            }
            return images;
        }

        /**
         * Stores the given reference as is; passing null is allowed and getImages replaces it with
         * a fresh empty list on its next call.
         */
        public ContentBean setImages(ArrayList<MessageResourceInfo> images) {
            this.images = images;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: group_chat, video, text, audio,
            // audioStatus, images, song. Parcelable fields and Serializable fields are mixed here,
            // and each must be read back with the matching read call.
            dest.writeParcelable(this.group_chat, flags);
            dest.writeParcelable(this.video, flags);
            dest.writeString(this.text);
            // Written through Java serialization rather than as a Parcelable, so the reader must
            // use readSerializable and cast back to AudioData.
            dest.writeSerializable(this.audio);
            dest.writeInt(this.audioStatus);
            // The list goes through Java serialization, so the reader receives a new ArrayList
            // instance rather than the one held here.
            dest.writeSerializable(this.images);
            dest.writeSerializable(this.song);
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            // The class loader is passed so the Parcel can find the class named in the stream; a
            // null group_chat comes back as null.
            this.group_chat = in.readParcelable(GroupChatBean.class.getClassLoader());
            this.video = in.readParcelable(VideoData.class.getClassLoader());
            this.text = in.readString();
            this.audio = (AudioData) in.readSerializable();
            this.audioStatus = in.readInt();
            // readSerializable returns Object, so this unchecked cast relies on the writer having
            // stored an ArrayList of MessageResourceInfo at this position.
            this.images = (ArrayList<MessageResourceInfo>) in.readSerializable();
            this.song = (Music) in.readSerializable();
        }

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        /**
         * Implements both Parcelable and Serializable, so it can travel inside a Parcel as a
         * parcelable and also inside a Java-serialized graph.
         */
        public static class GroupChatBean implements Parcelable, Serializable {
            private String group_name;
            private String tag_icon;
            private String tag_text;
            private TopicBean topic;
            private String tag_start_color;
            private String tag_end_color;
            private String group_id;
            private String group_admin_icon;
            private int group_flower;
            /**
             * A long, unlike ListBean.state; the parcel writes and reads it with writeLong and
             * readLong to match.
             */
            private long state;
            private long total_user_cnt;
            private ArrayList<UserActivities> user_activities;

            public ArrayList<UserActivities> getUser_activities() {
                return user_activities;
            }

            /**
             * Like most setters here it returns this for chaining, while setGroup_name,
             * setTag_icon, setTag_text, setTopic and the color setters return void.
             */
            public GroupChatBean setUser_activities(ArrayList<UserActivities> user_activities) {
                this.user_activities = user_activities;
                return this;
            }

            public long getTotal_user_cnt() {
                return total_user_cnt;
            }

            public GroupChatBean setTotal_user_cnt(long total_user_cnt) {
                this.total_user_cnt = total_user_cnt;
                return this;
            }

            public long getState() {
                return state;
            }

            public GroupChatBean setState(long state) {
                this.state = state;
                return this;
            }

            public String getGroup_id() {
                return group_id;
            }

            public GroupChatBean setGroup_id(String group_id) {
                this.group_id = group_id;
                return this;
            }

            public String getGroup_admin_icon() {
                return group_admin_icon;
            }

            public GroupChatBean setGroup_admin_icon(String group_admin_icon) {
                this.group_admin_icon = group_admin_icon;
                return this;
            }

            public int getGroup_flower() {
                return group_flower;
            }

            public GroupChatBean setGroup_flower(int group_flower) {
                this.group_flower = group_flower;
                return this;
            }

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

            public GroupChatBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.group_name);
                dest.writeString(this.tag_icon);
                dest.writeString(this.tag_text);
                dest.writeParcelable(this.topic, flags);
                dest.writeString(this.tag_start_color);
                dest.writeString(this.tag_end_color);
                // group_admin_icon and group_flower are written before group_id, which differs
                // from the field declaration order; the Parcel constructor follows this write
                // order, not the declarations.
                dest.writeString(this.group_admin_icon);
                dest.writeInt(this.group_flower);
                dest.writeString(this.group_id);
                dest.writeLong(this.state);
                dest.writeLong(this.total_user_cnt);
                // Written last, through Java serialization, and read back with an unchecked cast
                // to ArrayList of UserActivities.
                dest.writeSerializable(this.user_activities);
            }

            protected GroupChatBean(Parcel in) {
                this.group_name = in.readString();
                this.tag_icon = in.readString();
                this.tag_text = in.readString();
                // TopicBean's class loader resolves the nested parcelable; the value is null if
                // the writer had no topic.
                this.topic = in.readParcelable(TopicBean.class.getClassLoader());
                this.tag_start_color = in.readString();
                this.tag_end_color = in.readString();
                this.group_admin_icon = in.readString();
                this.group_flower = in.readInt();
                this.group_id = in.readString();
                this.state = in.readLong();
                this.total_user_cnt = in.readLong();
                this.user_activities = (ArrayList<UserActivities>) in.readSerializable();
            }

            public static final Creator<GroupChatBean> CREATOR = new Creator<GroupChatBean>() {
                @Override
                public GroupChatBean createFromParcel(Parcel source) {
                    return new GroupChatBean(source);
                }

                @Override
                public GroupChatBean[] newArray(int size) {
                    return new GroupChatBean[size];
                }
            };

            /**
             * Here audio is a String and is parceled with writeString, unlike ContentBean, where
             * audio is an AudioData object sent through serialization.
             */
            public static class TopicBean implements Parcelable, Serializable {
                private String audio;
                private String text;
                private int audioStatus = 0;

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

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.audio);
                    dest.writeString(this.text);
                    // audioStatus defaults to 0 and is written after the two strings; the
                    // constructor reads audio, text, then audioStatus in that order.
                    dest.writeInt(this.audioStatus);
                }

                public TopicBean() {
                }

                protected TopicBean(Parcel in) {
                    this.audio = in.readString();
                    this.text = in.readString();
                    this.audioStatus = in.readInt();
                }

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
        }
    }

    /**
     * Public no-argument constructor for building an empty bean in code and filling it through
     * setters; the Parcel constructor is used only for unmarshalling.
     */
    public ListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is post_id, s_post_id, nums_info, user, post_type, content,
        // topic_info, impression_id, liked, timestamp, source, state; the Parcel constructor must
        // read the same types in the same order or every later field shifts.
        dest.writeLong(this.post_id);
        dest.writeString(this.s_post_id);
        dest.writeParcelable(this.nums_info, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.post_type);
        // The whole ContentBean tree, including any GroupChatBean and TopicBean, is flattened into
        // this one slot by its own writeToParcel.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.topic_info, flags);
        dest.writeString(this.impression_id);
        dest.writeInt(this.liked);
        dest.writeLong(this.timestamp);
        // The raw int field is written here, not the String that getSource computes.
        dest.writeInt(this.source);
        dest.writeInt(this.state);
    }

    /**
     * Each read mirrors one write in writeToParcel; nullable parcelables such as nums_info or user
     * come back as null when they were null on write.
     */
    protected ListBean(Parcel in) {
        this.post_id = in.readLong();
        this.s_post_id = in.readString();
        this.nums_info = in.readParcelable(NumInfo.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.post_type = in.readInt();
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
        this.topic_info = in.readParcelable(ContentBean.class.getClassLoader());
        this.impression_id = in.readString();
        this.liked = in.readInt();
        this.timestamp = in.readLong();
        this.source = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Entry point Android uses to rebuild ListBean objects from a Parcel, for example when a post
     * is passed in an Intent or Bundle.
     */
    public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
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
