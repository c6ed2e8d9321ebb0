/*
 * Drives a RecyclerView that shows one vote as a header row, a paged list of discussion comments
 * from an inner adapter, and a footer row that either asks for the next page or shows an empty
 * hint. Positions run header at 0, comments at 1..n, footer at n+1, and view types are layout
 * resource ids so onCreateViewHolder can inflate from them directly. The header lets the user pick
 * one option (radio) or several (checkbox), keeps the picks in fields across rebinds, and on
 * submit either sends the vote through pip or, when logged out, opens the login screen. Vote and
 * comment replies update voteItem, the comment list and the counts, then rebind the header or
 * refresh the whole adapter.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.NumberFormatUtil;
import com.lorvidor.elvetor.eventbus.VoteResultEvent;
import com.lorvidor.elvetor.param.interactutil.InteractLoginInfo;
import com.lorvidor.elvetor.param.interactutil.InteractLoginType;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteCommentListReq;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.interactutil.VoteOperationReq;
import com.lorvidor.elvetor.param.log.interaction.VoteCheckLog;
import com.lorvidor.elvetor.param.log.interaction.VoteLog;
import com.lorvidor.elvetor.param.log.interaction.VoteSuccessLog;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.LogManager;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoadMoreVoteCommentAdapterWrapper extends RecyclerView.Adapter {

    /**
     * The vote rendered in the header; its interaction_type, vote_type, end_time, voted flag and
     * options decide which header state and which option widgets are built, and vote replies write
     * new options and counts back into it.
     */
    VoteItem voteItem;

    Context context;

    LayoutInflater inflater;

    /**
     * Total comment count from the server's total_num on each page load; zero switches the header
     * label to the plain discussion title instead of a count.
     */
    int totalCommentCount;

    /**
     * Most recently bound header holder. Option listeners, showParticipantCount and the vote reply
     * callback all reach the header through this field, so it must be assigned before the header
     * is bound.
     */
    VoteHeaderViewHolder voteHolder;

    /**
     * Comments accumulated across pages in arrival order; the last entry's add_time is the cursor
     * for the next page, and the list size picks between the two empty-hint texts.
     */
    List<VoteCommentData> comments;

    /**
     * Sent unchanged with every comment page request.
     */
    String lastRequestId;

    /**
     * Whether the footer is the load-more row (true) or the empty hint (false); set from the size
     * of each received page.
     */
    public boolean hasMore;

    /**
     * True while a comment request is in flight, so repeated footer binds don't start overlapping
     * requests; cleared on both success and error.
     */
    boolean loadingComments;

    /**
     * Gates loading: binding the load-more footer requests a page only while this is set.
     */
    boolean loadPending;

    /**
     * Supplies the comment rows; it sees positions shifted down by one because the header occupies
     * position 0.
     */
    private BaseAdapter commentAdapter;

    /**
     * Checked option indices for multi-choice votes, in the order the user checked them; kept
     * across header rebinds so the boxes are re-checked.
     */
    private List<Integer> selectedOptions = new ArrayList<>();

    /**
     * Index of the picked option for single-choice votes, or -1 when nothing is picked; submitVote
     * refuses to send while it is -1.
     */
    private int selectedOption = -1;

    /**
     * Set when a vote needs login: the type marks the pending action as a vote and loginInfo holds
     * the chosen option string.
     */
    InteractLoginType loginType;
    InteractLoginInfo loginInfo;


    /**
     * Executes the network calls and delivers their results to the RspCall callbacks.
     */
    Pip pip;

    /**
     * Each recognized type is a layout id and is inflated as its own layout. Any other type,
     * including the 0 that getItemViewType returns for comment rows, is delegated to
     * commentAdapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == R.layout.interaction_vote_load_more_hint_content_recycler_item
                || viewType == R.layout.interaction_vote_load_more_hint_label_recycler_item
                || viewType == 2131427448) {

            View view = inflater.inflate(viewType, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == R.layout.interaction_vote_load_more_empty_hint_recycler_item) {
            View view = inflater.inflate(viewType, parent, false);
            return new EmptyHintViewHolder(view);
        } else if (viewType == R.layout.interaction_vote_load_more_label_recycler_item) {
            View view = inflater.inflate(viewType, parent, false);
            return new LabelViewHolder(view);
        } else if (viewType == R.layout.interaction_vote_top_layout) {
            View view = inflater.inflate(viewType, parent, false);
            return new VoteHeaderViewHolder(view);
        }
        return commentAdapter.onCreateViewHolder(parent, viewType);
    }


    /**
     * Dispatches by holder class rather than by position. Comment holders are bound at position -
     * 1, so position 1 maps to the inner adapter's first comment.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder instanceof LoadMoreViewHolder) {
            // Reaching the footer is what pages in more comments; loadComments itself drops the
            // call if a request is already running.
            if (loadPending) {
                loadComments();
            }
        } else if (holder instanceof EmptyHintViewHolder) {
            ((EmptyHintViewHolder) holder).hintView.setText(getEmptyHintText(holder));
        } else if (holder instanceof VoteHeaderViewHolder) {

            // Assigned before binding because the helpers called from bindVoteHeader read
            // voteHolder rather than the parameter.
            this.voteHolder = (VoteHeaderViewHolder) holder;
            bindVoteHeader(voteHolder);
        } else {
            commentAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    /**
     * Only interaction_type 2 gets the countdown, the participant count, commentsContainer and the
     * vote button. Every other type hides them, using INVISIBLE for the two labels so they keep
     * their space and GONE for the container.
     */
    private void bindVoteHeader(VoteHeaderViewHolder holder) {
        if (TextUtils.isEmpty(voteItem.getDescription())) {

            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(voteItem.getDescription());
        }

        holder.timeView.setText(DateUtil.getVoteTime(voteItem.getAdd_time()));
        showCommentCount();
        if (voteItem.getInteraction_type() == 2) {

            holder.countdownView.setVisibility(View.VISIBLE);
            holder.participantView.setVisibility(View.VISIBLE);
            showParticipantCount();

            // Remaining seconds are clamped at 0, so any end time already passed shows the ended
            // text rather than a negative countdown.
            int remain = getRemainingSeconds(voteItem.getEnd_time());
            if (remain == 0) {

                holder.countdownView.setText("投票已结束");
            } else {
                holder.countdownView.setText(String.valueOf(DateUtil.getRemainTime(remain)));
            }

            holder.commentsContainer.setVisibility(View.VISIBLE);
            bindVoteButton(holder);

        } else {
            holder.countdownView.setVisibility(View.INVISIBLE);
            holder.participantView.setVisibility(View.INVISIBLE);

            holder.commentsContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Shows 0 unless the count is positive, otherwise the formatted count; it reads voteHolder
     * without a null check, so it relies on a header having been bound.
     */
    private void showParticipantCount() {
        String count = "0";
        if (voteItem.getParticipants_count() > 0) {

            count = NumberFormatUtil.format(voteItem.getParticipants_count());
        }

        voteHolder.participantView.setText("参与人数：" + count + "人");

    }

    /**
     * Null-checked because the comment load callback can call it before any header row has been
     * bound.
     */
    private void showCommentCount() {

        if (voteHolder != null) {
            if (totalCommentCount == 0) {

                voteHolder.commentCountView.setText("讨论区");
            } else {
                voteHolder.commentCountView.setText(String.format("共%s条讨论",
                        NumberFormatUtil.format(totalCommentCount)));
            }
        }
    }

    /**
     * Picks one of three states from the clock and the voted flag: ended (disabled button, plain
     * result cards), open and unvoted (selectable options, button disabled until a pick exists),
     * or voted (bordered result cards, disabled button). It runs again after a successful vote, so
     * the container is cleared first to keep a second option group from stacking below the first.
     */
    private void bindVoteButton(VoteHeaderViewHolder voteData) {

        if (voteData == null) {
            return;
        }
        voteData.optionContainer.removeAllViews();
        RelativeLayout optionContainer = voteData.optionContainer;
        final Context context = voteData.itemView.getContext();
        int remain = getRemainingSeconds(voteItem.getEnd_time());
        if (remain == 0) {

            // An ended vote shows results either way; the voted flag only changes the button
            // label.
            if (voteItem.getVoted() == 0) {

                styleDisabledButton(voteData.actionButton, context, "已结束");
            } else {

                styleDisabledButton(voteData.actionButton, context, "已投票");
            }

            buildPlainResultOptions(optionContainer, inflater);

        } else if (voteItem.getVoted() == 0) {

            // Starts disabled; the option builders switch it to the active style once a pick is
            // made or restored from an earlier bind.
            styleDisabledButton(voteData.actionButton, context, "投票");

            // vote_type 1 is single choice; any other value is treated as multiple choice.
            if (voteItem.getVote_type() == 1) {

                buildRadioOptions(optionContainer, inflater);
            } else {

                buildCheckboxOptions(optionContainer, inflater);
            }


            // Only this state wires a click listener; the disabled style sets enabled to false, so
            // clicks do nothing until an option listener enables the button.
            voteData.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogManager.getInstance().log(new VoteLog(EMConstant.VOTE_SOURCE, voteItem.getInteraction_id()));

                    LoadMoreVoteCommentAdapterWrapper.this.submitVote(context);
                }
            });

        } else {

            buildResultOptions(optionContainer, inflater);

            styleDisabledButton(voteData.actionButton, context, "已投票");
        }
    }

    /**
     * Compares the end timestamp with the current time in whole seconds (milliseconds / 1000), so
     * the converted end time is treated as seconds. Example: an end at now + 90 s gives 90; an end
     * 30 s in the past gives -30, clamped to 0, which callers read as ended.
     */
    private int getRemainingSeconds(String endTime) {
        long time = DateUtil.date2TimeStamp(endTime);
        long now = System.currentTimeMillis() / 1000;
        int sec = (int) (time - now);
        if (sec < 0) {
            return 0;
        }
        return sec;
    }

    private void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * Builds the choice string from the stored selection, then either sends it or defers to login.
     * An empty selection stops here with a toast, which also ensures joinSelectedOptions never
     * receives an empty list.
     */
    private void submitVote(Context context) {

        String choice;
        if (voteItem.getVote_type() == 1) {

            if (selectedOption == -1) {

                ToastUtil.show(context, "选一个先");
                return;
            }

            // Single choice sends the bare index; picking the third option sends "2".
            choice = String.valueOf(selectedOption);
        } else {

            if (selectedOptions.size() == 0) {

                ToastUtil.show(context, "选一个先");
                return;
            }

            choice = joinSelectedOptions();
        }

        // Logged-in users send an "add" operation with releaseComment false, so no VoteResultEvent
        // is posted afterwards.
        if (AccountUtil.isLogin(context)) {

            submitVoteRequest(voteItem.getVote_type(),
                    voteItem.getInteraction_id(), choice, "add", false);
        } else {

            // No request is sent on this path; the pending choice is recorded in loginType and
            // loginInfo before the login screen opens.
            loginType = InteractLoginType.Vote;
            loginInfo.setOption(choice);

            startLogin(context);
        }
    }

    /**
     * Appends each index followed by a comma and trims the last comma: [2, 0] becomes "2,0," and
     * then "2,0". The list must be non-empty, since an empty builder would make the substring end
     * -1; submitVote checks this first.
     */
    private String joinSelectedOptions() {

        StringBuilder builder = new StringBuilder();
        for (Integer option : selectedOptions) {
            builder.append(option);
            builder.append(",");
        }

        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Active and disabled styles differ only in background drawable and enabled flag; the label is
     * passed in so both can show the same text.
     */
    private void styleActiveButton(TextView button, Context context, String title) {


        Drawable bg = context.getResources().getDrawable(R.drawable.interaction_vote_apply_btn_bg);
        button.setBackgroundDrawable(bg);
        button.setText(title);
        button.setEnabled(true);
    }

    /**
     * Also used for the voted and ended labels; setEnabled(false) is what keeps clicks from
     * reaching submitVote.
     */
    private void styleDisabledButton(TextView button, Context context, String title) {


        Drawable bg = context.getResources().getDrawable(R.drawable.interaction_disabled_vote_button);
        button.setBackgroundDrawable(bg);
        button.setText(title);
        button.setEnabled(false);
    }

    /**
     * Each option becomes a RadioButton added directly to one RadioGroup, which lets the group
     * uncheck the previous pick. The group is attached to the container only after the loop, and
     * not at all when options is null.
     */
    private void buildRadioOptions(RelativeLayout optionContainer, LayoutInflater inflater) {
        final Context context = optionContainer.getContext();
        RadioGroup rg = new RadioGroup(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rg.setLayoutParams(lp);

        if (voteItem.getOptions() == null) {
            return;
        }

        for (int j = 0; j < voteItem.getOptions().size(); j++) {

            VoteItem.OptionsBean bean = voteItem.getOptions().get(j);
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.interaction_vote_radio_item,
                    null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // 15 dp gap below each option and 5 dp of vertical padding, converted to pixels for
            // the current screen density.
            params.setMargins(0, 0, 0, DensityUtil.dp2px(context, 15.0F));
            rb.setLayoutParams(params);

            int padding = DensityUtil.dp2px(context, 5.0F);
            rb.setPadding(0, padding, 0, padding);
            rb.setText(bean.getOption_text());

            // Restores the pick from an earlier bind. setChecked runs before the listener is
            // attached, so the restore neither logs a pick nor runs the listener.
            if (j == selectedOption) {

                rb.setChecked(true);
                styleActiveButton(voteHolder.actionButton, context, "投票");
            }

            final int i = j;
            // Fires for both the newly checked and the newly unchecked button; only the checked
            // one updates selectedOption and logs, and both leave the button active because one
            // option stays picked.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        selectedOption = i;
                        LogManager.getInstance().log(new VoteCheckLog(EMConstant.VoteCheckSource.Pick, EMConstant.VOTE_SOURCE,
                                voteItem.getInteraction_id()));
                    }

                    styleActiveButton(voteHolder.actionButton, context, "投票");
                }
            });

            rg.addView(rb);
        }

        optionContainer.addView(rg);
    }

    /**
     * Same layout as the radio list but with CheckBox rows. RadioGroup enforces a single choice
     * only among RadioButton children, so these boxes stay independent and selectedOptions tracks
     * every checked index.
     */
    private void buildCheckboxOptions(RelativeLayout optionContainer, final LayoutInflater inflater) {
        final Context context = optionContainer.getContext();
        RadioGroup rg = new RadioGroup(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rg.setLayoutParams(lp);
        if (voteItem.getOptions() == null) {
            return;
        }
        for (int j = 0; j < voteItem.getOptions().size(); j++) {

            VoteItem.OptionsBean bean = voteItem.getOptions().get(j);
            CheckBox rb = (CheckBox) inflater.inflate(R.layout.interaction_vote_checkbox_item,
                    null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtil.dp2px(context, 15.0F));
            rb.setLayoutParams(params);

            int padding = DensityUtil.dp2px(context, 5.0F);
            rb.setPadding(0, padding, 0, padding);
            rb.setText(bean.getOption_text());

            // Re-checks boxes from an earlier bind before the listener is attached, so the restore
            // adds no duplicate index to selectedOptions.
            if (selectedOptions.contains(j)) {

                rb.setChecked(true);
                styleActiveButton(voteHolder.actionButton, context, "投票");
            }
            final int i = j;
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {

                        selectedOptions.add(i);
                        LogManager.getInstance().log(new VoteCheckLog(EMConstant.VoteCheckSource.Pick, EMConstant.VOTE_SOURCE,
                                voteItem.getInteraction_id()));
                    } else {

                        // Cast to Integer so remove(Object) deletes the value i rather than the
                        // element at index i: with [2, 0], unchecking option 0 removes the 0 and
                        // leaves [2].
                        selectedOptions.remove((Integer) i);
                        LogManager.getInstance().log(new VoteCheckLog(EMConstant.VoteCheckSource.UnPick, EMConstant.VOTE_SOURCE,
                                voteItem.getInteraction_id()));
                    }

                    // The button follows whether any box remains checked and is disabled again
                    // when the last one is cleared.
                    if (selectedOptions.size() > 0) {

                        styleActiveButton(voteHolder.actionButton, context, "投票");
                    } else {


                        styleDisabledButton(voteHolder.actionButton, context, "投票");
                    }
                }
            });

            rg.addView(rb);
        }

        optionContainer.addView(rg);
    }

    /**
     * Shows each option's vote count, ratio and a 0-100 progress bar on a bordered card, used for
     * an open vote this user has already voted on. vote_ratio is a numeric percentage string, and
     * the bar takes its truncated value, so "33.3" gives 33.
     */
    private void buildResultOptions(RelativeLayout optionContainer, LayoutInflater inflater) {
        final Context context = optionContainer.getContext();
        RadioGroup rg = new RadioGroup(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rg.setLayoutParams(lp);
        if (voteItem.getOptions() == null) {
            return;
        }
        for (int j = 0; j < voteItem.getOptions().size(); j++) {
            VoteItem.OptionsBean bean = voteItem.getOptions().get(j);
            RelativeLayout rb = (RelativeLayout) inflater.inflate(R.layout.interaction_voted_border_card,
                    null);

            final TextView titleView = rb.findViewById(R.id.vote_item_title);
            ProgressBar progressBar = rb.findViewById(R.id.vote_item_progress);
            progressBar.setMax(100);
            progressBar.setProgress((int) Float.parseFloat(bean.getVote_ratio()));
            TextView countView = rb.findViewById(R.id.vote_item_count_txt);
            countView.setText(bean.getVote_count() + "票");
            TextView rateView = rb.findViewById(R.id.vote_item_count_rate_txt);
            rateView.setText(bean.getVote_ratio() + "%");

            // The option this user picked gets a suffix and blue count and rate text. The grey
            // span starts one character after the option text, so for the text "A" (full title
            // length 5) it covers indices 2 to 5, and the opening parenthesis keeps the default
            // color.
            if (bean.getVoted() == 1) {

                String fullTitle = bean.getOption_text() + "(已选)";
                SpannableString spannable = new SpannableString(fullTitle);
                spannable.setSpan(new ForegroundColorSpan(0xFF666666),
                        bean.getOption_text().length() + 1, fullTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannable);

                countView.setTextColor(context.getResources().getColor(R.color.interact_text_blue));
                rateView.setTextColor(context.getResources().getColor(R.color.interact_text_blue));
            } else {

                titleView.setText(bean.getOption_text());
                countView.setTextColor(context.getResources().getColor(R.color.interact_text_black));
                rateView.setTextColor(context.getResources().getColor(R.color.interact_text_black));
            }

            rg.addView(rb);
        }

        optionContainer.addView(rg);
    }

    /**
     * Same result rows as buildResultOptions but on the plain card and without the grey span; used
     * once the vote has ended, whether or not the user voted.
     */
    private void buildPlainResultOptions(RelativeLayout optionContainer, LayoutInflater inflater) {
        final Context context = optionContainer.getContext();
        RadioGroup rg = new RadioGroup(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rg.setLayoutParams(lp);
        if (voteItem.getOptions() == null) {
            return;
        }
        for (int j = 0; j < voteItem.getOptions().size(); j++) {
            VoteItem.OptionsBean bean = voteItem.getOptions().get(j);
            RelativeLayout rb = (RelativeLayout) inflater.inflate(R.layout.interaction_voted_plain_card,
                    null);

            final TextView titleView = rb.findViewById(R.id.vote_item_title);
            ProgressBar progressBar = rb.findViewById(R.id.vote_item_progress);
            progressBar.setMax(100);
            progressBar.setProgress((int) Float.parseFloat(bean.getVote_ratio()));
            TextView countView = rb.findViewById(R.id.vote_item_count_txt);
            countView.setText(bean.getVote_count() + "票");
            TextView rateView = rb.findViewById(R.id.vote_item_count_rate_txt);
            rateView.setText(bean.getVote_ratio() + "%");

            if (bean.getVoted() == 1) {

                String fullTitle = bean.getOption_text() + "(已选)";
                titleView.setText(fullTitle);

                countView.setTextColor(context.getResources().getColor(R.color.interact_text_blue));
                rateView.setTextColor(context.getResources().getColor(R.color.interact_text_blue));
            } else {

                titleView.setText(bean.getOption_text());
                countView.setTextColor(context.getResources().getColor(R.color.interact_text_black));
                rateView.setTextColor(context.getResources().getColor(R.color.interact_text_black));
            }

            rg.addView(rb);
        }

        optionContainer.addView(rg);
    }

    /**
     * Shows the first-comment prompt when nothing has been loaded, and the no-more-comments text
     * otherwise.
     */
    private String getEmptyHintText(ViewHolder holder) {

        if (comments.size() == 0) {

            return "发出第一条讨论吧";
        }

        return "暂无更多讨论";
    }

    /**
     * Requests the next page of 10 comments after the last loaded one. synchronized plus
     * loadingComments make a second call return while a request is outstanding; the flag is
     * cleared at the start of the success handler and in onError, so even a reply that fails to
     * parse allows the next load.
     */
    private synchronized void loadComments() {

        if (loadingComments) {
            return;
        }

        loadingComments = true;
        // The cursor is the last comment's add_time, or null for the first page; the user id is 0
        // when no one is logged in.
        VoteCommentListReq req = new VoteCommentListReq(voteItem.getInteraction_id(),
                getLastCommentTime(), 10, lastRequestId, getUserIdValue());
        final Gson gson = new Gson();
        String requestJson = gson.toJson(req);
        Call<BaseRsp> rspCall = MainApplication.getInstance()
                .getNetManager()
                .getApi()
                .loadVoteComments(requestJson);

        RspCall<RealRsp<String>> callback = new RspCall<RealRsp<String>>(String.class) {
            @Override
            public void onReturn(RealRsp<String> data) {
                handleComments(data);
            }

            public void handleComments(RealRsp<String> rsp) {

                loadingComments = false;
                try {

                    JSONObject jsonObject = new JSONObject(rsp.data);
                    totalCommentCount = jsonObject.getInt("total_num");
                    showCommentCount();

                    // A total of 0 ends paging without reading the items array.
                    if (totalCommentCount == 0) {

                        hasMore = false;
                    } else {

                        JSONArray array = jsonObject.getJSONArray("items");

                        ArrayList<VoteCommentData> result = gson.fromJson(array.toString(),
                                new TypeToken<ArrayList<VoteCommentData>>() {
                                }.getType());

                        if (result.isEmpty()) {

                            hasMore = false;
                        } else {

                            // A full page means more may exist: 10 items keep hasMore true, 7 set
                            // it false. An empty page also stops paging and leaves comments
                            // unchanged.
                            if (result.size() < 10) {

                                hasMore = false;
                            } else {

                                hasMore = true;
                            }

                            // New items are appended to the shared list and the whole list is
                            // handed to commentAdapter, so getItemCount grows with it.
                            comments.addAll(result);
                            commentAdapter.setData(comments);
                        }
                    }

                    // Refreshes all rows even when nothing was added, so the footer switches from
                    // load-more to the empty hint once hasMore turns false. A JSONException skips
                    // this refresh.
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                loadingComments = false;
            }
        };

        pip.request(rspCall, callback);
    }

    /**
     * Returns the add_time of the most recently appended comment, or null while the list is empty.
     */
    private String getLastCommentTime() {

        if (comments.size() > 0) {

            return comments.get(comments.size() - 1).getAdd_time();
        }

        return null;
    }

    /**
     * Parses the logged-in account's id as a long; a null or empty id gives 0.
     */
    private long getUserIdValue() {

        String id = AccountUtil.getUserId(context);
        if (!TextUtils.isEmpty(id)) {
            return Long.parseLong(id);
        }

        return 0;
    }

    /**
     * Sends the vote and, on a reply, replaces voteItem's options with the returned tallies,
     * counts this user as one more participant and rebinds the header into the voted state. With
     * releaseComment, both the reply and error paths post VoteResultEvent; on the reply path the
     * post sits outside the try, so it happens even when the reply fails to parse.
     */
    private void submitVoteRequest(int voteType, long voteId, String choice,
                                   String operationType,
                                   final boolean releaseComment) {

        VoteOperationReq req = new VoteOperationReq(voteType,
                voteId,
                choice,
                operationType);

        final Gson gson = new Gson();
        Call<BaseRsp> rspCall = MainApplication.getInstance()
                .getNetManager()
                .getApi()
                .operateVote(gson.toJson(req));

        RspCall<RealRsp<String>> callback = new RspCall<RealRsp<String>>(String.class) {
            @Override
            public void onReturn(RealRsp<String> data) {
                handleResponse(data);
            }

            public void handleResponse(RealRsp<String> data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.data);
                    // The new tallies and the local +1 to the participant count apply only when
                    // the reply carries options, independently of the ret_code check below.
                    if (jsonObject.has("options")) {

                        JSONArray optionsArray = jsonObject.getJSONArray("options");
                        ArrayList<VoteItem.OptionsBean> rsp = gson.fromJson(optionsArray.toString(),
                                new TypeToken<ArrayList<VoteItem.OptionsBean>>() {
                                }.getType());

                        voteItem.setOptions(rsp);
                        voteItem.setParticipants_count(voteItem.getParticipants_count() + 1);
                        showParticipantCount();
                    }

                    // optInt returns 0 when "ret_code" is missing, so a reply without that key
                    // still counts as success. Only then is the vote marked as done, even when
                    // the reply has no options. Rebinding then replaces the selectable options
                    // with result cards and disables the button.
                    if (jsonObject.optInt("ret_code") == 0) {

                        voteItem.setVoted(1);
                        bindVoteButton(voteHolder);

                        LogManager.getInstance().log(new VoteSuccessLog(EMConstant.VOTE_SOURCE,
                                voteItem.getInteraction_id()));
                        ToastUtil.show(context, "投票成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (releaseComment) {
                    EventBus.getDefault().post(new VoteResultEvent());
                }

            }

            @Override
            public void onError(Throwable e) {

                if (releaseComment) {

                    EventBus.getDefault().post(new VoteResultEvent());
                }
            }
        };

        pip.request(rspCall, callback);
    }

    /**
     * Header at 0 and footer at the last position, which shows load-more while hasMore is set and
     * the empty hint otherwise; every comment row returns 0 and falls through to commentAdapter in
     * onCreateViewHolder. Example: 3 comments give 5 items, positions 1-3 are comments and 4 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {

            return R.layout.interaction_vote_top_layout;
        } else if (position >= getItemCount() - 1) {

            if (hasMore) {
                return R.layout.interaction_vote_load_more_hint_content_recycler_item;
            }

            return R.layout.interaction_vote_load_more_empty_hint_recycler_item;
        }
        return 0;
    }

    /**
     * Two extra rows for the header and footer, so even with no comments the list shows both.
     */
    @Override
    public int getItemCount() {
        return commentAdapter.getItemCount() + 2;
    }

    /**
     * In a staggered grid, stretches the footer row across all spans when it attaches.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            setFullSpanIfLast(holder, holder.getLayoutPosition());
        }
    }

    /**
     * Only StaggeredGridLayoutManager params support full span; under other layout managers the
     * adjustment is skipped.
     */
    private boolean isStaggeredItem(ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        return params != null && params instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * Uses the layout position at attach time; rows other than the last are left unchanged.
     */
    protected void setFullSpanIfLast(ViewHolder holder, int pos) {
        if (pos == getItemCount() - 1) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * Inner holder for the header layout; its views are looked up once here and reused on every
     * rebind.
     */
    class VoteHeaderViewHolder extends ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView countdownView;
        TextView participantView;
        TextView statusView;
        RelativeLayout optionContainer;
        TextView actionButton;
        TextView commentCountView;
        LinearLayout commentsContainer;

        public VoteHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interaction_vote_title_txt);
            timeView = (TextView) itemView.findViewById(R.id.interaction_vote_time_txt);
            countdownView = (TextView) itemView.findViewById(R.id.interaction_vote_countdown_txt);
            participantView = (TextView) itemView.findViewById(R.id.interaction_vote_pv_txt);
            statusView = (TextView) itemView.findViewById(R.id.interaction_vote_deadline_txt);
            optionContainer = (RelativeLayout) itemView.findViewById(R.id.interaction_vote_option_container);
            actionButton = (TextView) itemView.findViewById(R.id.interaction_vote_btn_txt);
            commentCountView = (TextView) itemView.findViewById(R.id.interaction_vote_comment_txt);
            commentsContainer = (LinearLayout) itemView.findViewById(R.id.interaction_vote_comments_container);
        }
    }


    /**
     * Carries no views; its only role is that binding it can trigger loadComments.
     */
    static class LoadMoreViewHolder extends ViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the footer text view that onBindViewHolder fills from getEmptyHintText.
     */
    static class EmptyHintViewHolder extends ViewHolder {
        TextView hintView;

        public EmptyHintViewHolder(View view) {
            super(view);
            hintView = view.findViewById(R.id.interaction_vote_load_more_hint_hint_txt);
        }
    }

    /**
     * Holds the title view of the label layout that onCreateViewHolder maps to this holder.
     */
    static class LabelViewHolder extends ViewHolder {

        TextView labelView;

        public LabelViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_title);
        }
    }
}
