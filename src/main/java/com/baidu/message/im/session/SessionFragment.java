package com.baidu.message.im.session;

import com.baidu.message.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.SessionSelectListener;
import com.baidu.message.im.common.LogParams;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.ui.activity.ChatActivity;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Row list for the session screen. A long press records a row index and reveals a delete overlay;
 * the delete button then acts on the session at that index.
 */
public class SessionFragment extends Fragment {
    public RecyclerView recyclerView;
    public SessionAdapter sessionAdapter;
    /**
     * The delete button reads this list at selectedIndex, but the adapter binds rows from its own
     * list, so both must hold the same sessions in the same order.
     */
    public List<FirstShowSession> sessions = new ArrayList<>();
    public TextView noMsgView;
    /**
     * Set only by a long press, to the holder's bound position, and read only by the delete
     * button.
     */
    public int selectedIndex;
    public View deleteBgView;
    public Button deleteFirstButton;

    public SessionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_session_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noMsgView = view.findViewById(R.id.none_msg);
        recyclerView = view.findViewById(R.id.session_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        sessionAdapter = new SessionAdapter(getContext());
        // This listener uses deleteBgView and deleteFirstButton, which are assigned further down.
        // That is fine because it runs only on a long press, after onViewCreated has returned.
        sessionAdapter.setListener(new SessionSelectListener() {
            @Override
            public void onSessionSelected(int i) {
                selectedIndex = i;
                deleteBgView.setVisibility(View.VISIBLE);
                deleteFirstButton.setVisibility(View.VISIBLE);
            }
        });
        // The adapter hands its listener to each holder when the holder is created, so the
        // listener must be set before the adapter is attached.
        recyclerView.setAdapter(sessionAdapter);
        final IMModel imModel = IMModel.getInstance();

        deleteBgView = view.findViewById(R.id.delete_bg);
        deleteBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBgView.setVisibility(View.INVISIBLE);
                deleteFirstButton.setVisibility(View.INVISIBLE);
            }
        });

        deleteFirstButton = (Button) view.findViewById(R.id.delete_first);
        deleteFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBgView.setVisibility(View.INVISIBLE);
                deleteFirstButton.setVisibility(View.INVISIBLE);

                // The overlay is hidden before the delete call. The delete path depends on the
                // session's type: media users use deleteMediaSession, all other users
                // removeSession.
                FirstShowSession firstShowSession = sessions.get(selectedIndex);
                if (IMModel.isMediaUser(firstShowSession.type)) {
                    imModel.deleteMediaSession(firstShowSession);
                } else {
                    imModel.removeSession(firstShowSession);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One session row. bind() replaces the placeholder session and the position, and the click
     * handlers always act on the latest bind.
     */
    private class SessionViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public View container;
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public TextView unreadView;

        public FirstShowSession session = new FirstShowSession();
        public SessionSelectListener listener;
        public int position;

        public SessionViewHolder(@NonNull Context context, @NonNull View itemView) {
            super(itemView);

            this.context = context;
            container = itemView.findViewById(R.id.session_cell_container);
            iconView = (ImageView) itemView.findViewById(R.id.cell_imageView);
            titleView = (TextView) itemView.findViewById(R.id.cell_text_title);
            contentView = (TextView) itemView.findViewById(R.id.cell_text_content);
            timeView = (TextView) itemView.findViewById(R.id.cell_text_time);
            unreadView = (TextView) itemView.findViewById(R.id.unread_txt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stranger rows do not open a chat; only regular sessions start ChatActivity.
                    if (false == session.isStranger) {
                        Intent intent = new Intent(SessionFragment.this.getActivity(), ChatActivity.class);
                        ChatSession chatSession = session.chatSession;

                        // The contacter id is passed to the log JSON as a decimal string, for
                        // example 42 becomes "42".
                        JSONObject jsonObject = LogParams.buildLogJson(chatSession.getCategory(), chatSession.getChatType(),
                                chatSession.getName(), chatSession.getContacterId() + "","");
                        intent.putExtra(LogParams.invokeJson, jsonObject.toString());
                        startActivity(intent);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.e("SessionFragment", "长按 i :" + position + ", msg :" + session.lastMsg);

                    // A status of -100 blocks selection, so the delete overlay never opens for
                    // that row.
                    if (session.status != -100) {
                        listener.onSessionSelected(position);
                    }

                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });
        }

        public void setListener(SessionSelectListener listener) {
            this.listener = listener;
        }

        public void bind(FirstShowSession vs, int i) {
            position = i;
            session = vs;
            // An empty URL or status -100 uses the bundled default icon and starts no download.
            if (TextUtils.isEmpty(vs.iconUrl) || vs.status == -100) {
                iconView.setTag(null);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.im_default_icon));
            } else {
                // Uses the thread pool executor so several row icons can download at the same time
                // instead of queuing behind one another.
                IconLoadTask iconLoadTask = new IconLoadTask(iconView);
                iconView.setTag(iconLoadTask);
                iconLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{vs.iconUrl});
            }

            if (false == vs.isStranger) {
                if (true == vs.showDivider) {
                    container.setBackgroundResource(R.color.im_chat_line_bottom);
                } else {
                    container.setBackgroundResource(0);
                }

                ChatSession chatSession = vs.chatSession;
                titleView.setText(TextUtils.isEmpty(chatSession.getName()) ? String.valueOf(chatSession.getContacterId()) : chatSession.getName());
                contentView.setText(chatSession.getLastMsg());
                // Times are in seconds and are multiplied by 1000 for Date's milliseconds, so 1500
                // becomes 1500000. Zero or negative values leave the time blank.
                if (chatSession.getLastMsgTime() > 0) {
                    SimpleDateFormat f = new SimpleDateFormat("yy-MM-dd");
                    String date = f.format(new Date(chatSession.getLastMsgTime() * 1000));
                    timeView.setText(date);
                } else {
                    timeView.setText("");
                }
                // The count is shown only when positive: 3 shows "3", while 0 shows "".
                unreadView.setText("" + (vs.unreadCount > 0 ? vs.unreadCount : ""));
            } else {
                container.setBackgroundResource(0);
                titleView.setText(vs.strangerTitle);
                contentView.setText(vs.lastMsg);
                // Same conversion from seconds to milliseconds as above. The field defaults to -1,
                // which leaves the time blank.
                if (vs.lastMsgTime > 0) {
                    SimpleDateFormat f = new SimpleDateFormat("yy-MM-dd");
                    String date = f.format(new Date(vs.lastMsgTime * 1000));
                    timeView.setText(date);
                } else {
                    timeView.setText("");
                }
                // With status -100 the unread text is cleared.
                if (vs.status != -100) {
                    unreadView.setText("" + (vs.unreadCount > 0 ? vs.unreadCount : ""));
                } else {
                    unreadView.setText("");
                }
            }
        }

        /**
         * Loads one icon URL off the main thread. onPostExecute runs on the main thread, where
         * touching the ImageView is allowed.
         */
        private class IconLoadTask extends AsyncTask {
            public ImageView imageView;

            public IconLoadTask(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public Object doInBackground(Object[] params) {
                return downloadBitmap((String[]) params);
            }

            @Override
            public void onPostExecute(Object o) {
                showBitmap((Bitmap) o);
            }

            /**
             * Any failure, such as a bad URL, an I/O error or an undecodable stream, is logged and
             * yields null.
             */
            public Bitmap downloadBitmap(String... params) {
                Bitmap bitmap = null;
                try {
                    URL imgUrl = new URL(params[0]);
                    InputStream in = imgUrl.openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.e("SessionFragment", "download icon_url , ", e);
                    e.printStackTrace();
                }

                return bitmap;
            }

            public void showBitmap(Bitmap bitmap) {
                // A null bitmap clears the image rather than keeping the old one.
                if (imageView.getTag() == this) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Owns its own session list, separate from the fragment's, and reports its size as the row
     * count.
     */
    private class SessionAdapter extends RecyclerView.Adapter<SessionViewHolder> {
        public Context context;
        public List<FirstShowSession> sessions = new ArrayList<>();
        public SessionSelectListener listener;

        public SessionAdapter(Context context) {
            this.context = context;
        }

        /**
         * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display different
         * items in the data set, it is a good idea to cache references to sub views of the View to
         * avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         *               an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(ViewHolder, int)
         */
        @NonNull
        @Override
        public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The third argument is false because RecyclerView adds the row view to the parent
            // itself.
            View v = LayoutInflater.from(context).inflate(R.layout.im_sessionmm_fragment_item, parent, false);
            SessionViewHolder sessionViewHolder = new SessionViewHolder(context, v);
            // Only holders created after setListener receive the listener.
            sessionViewHolder.setListener(listener);
            return sessionViewHolder;
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind.
         *
         * @param holder The ViewHolder which should be updated to represent the contents of the
         *               item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
            holder.bind(sessions.get(position), position);
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return sessions.size();
        }

        public void setListener(SessionSelectListener listener) {
            this.listener = listener;
        }
    }
}
