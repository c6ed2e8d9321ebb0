/*
 * Builds the styled text of one barrage item as a SpannableStringBuilder: an optional head image,
 * the item's content, and, when a like icon exists, a like icon followed by the formatted like
 * count. The constructor resolves every piece once from the BarrageExtEntity tag and its model,
 * choosing the head and like drawables from the hot, highlighted, avatar and like-state flags. The
 * append methods then lay spans onto the shared text buffer. Calls should start from reset(),
 * since the head span sits at a fixed offset 0; build() runs the chain reset, appendHeadIcon,
 * appendAll.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageDrawExtEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageExtEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.AvatarLoader;
import com.baidu.haokan.widget.MarginImageSpan2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class BarrageItemView {
    /**
     * When set, every method first hands its call to this hook with its own integer id, and a
     * non-null result is returned in place of the method's own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String content;
    public Drawable likeIcon;
    /**
     * Formatted like count, or an empty string when the count is negative or formatting throws.
     */
    public String likeCount;
    public Context mContext;
    /**
     * Sizes, margins and colours for every span; it must be non-null before any append method
     * runs.
     */
    public BarrageDrawExtEntity mDrawExtEntity;
    public Drawable mHeadDrawable;
    /**
     * Buffer that the append methods extend in call order; reset() replaces it.
     */
    public SpannableStringBuilder text;

    /**
     * Expects tag and tag.mModel to be non-null, since both are read without checks.
     */
    public BarrageItemView(Context context, BarrageExtEntity tag, Drawable img) {
        // Titan hotfix hook: may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = tag;
            args[2] = img;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 of the flag means the hook ran the whole constructor body, so the fields below
            // are not set here.
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.mContext = context;
        this.text = new SpannableStringBuilder();

        // mContext is assigned first because both init helpers load resources through it.
        mDrawExtEntity = tag.mDrawExtEntity;
        initHeadDrawable(tag, img);

        initPraiseIcon(tag);

        content = tag.mModel.getContent();
        if (content == null) {
            content = "";
        }
        try {
            // A negative count leaves likeCount null, and any exception from formatting is
            // discarded; the check below then turns both cases into "", so the appends never add
            // the text "null".
            if (tag.mModel.getLikeCount() >= 0) {
                likeCount = CoverImageLoader.formatCount(tag.mModel.getLikeCount());
            }
        } catch (Exception e) {
        }
        if (likeCount == null) {
            likeCount = "";
        }
    }

    private void initHeadDrawable(BarrageExtEntity tag, Drawable img) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65537, this, tag, img) == null) {
            mHeadDrawable = img;
            // The tag records only the passed image, even when it is null, never the fallback
            // chosen below.
            tag.mHeadDrawable = img;
            if (mHeadDrawable != null) {
                return;
            }

            // A hot item always gets a flame, red if also highlighted, and never an avatar; if the
            // item is neither hot nor showing an avatar, the head stays null and no head icon is
            // drawn.
            if (tag.mModel.isHot()) {
                if (tag.mModel.isHighlighted()) {
                    mHeadDrawable = mContext.getResources().getDrawable(R.drawable.flame_red);
                } else {
                    mHeadDrawable = mContext.getResources().getDrawable(R.drawable.flame_yellow);
                }

            } else if (tag.mModel.isShowAvatar()) {
                if (mHeadDrawable == null) {
                    Drawable localDrawable = AvatarLoader.getAvatarDrawable(mContext, tag.mModel.getAvatar());
                    if (localDrawable != null) {
                        mHeadDrawable = localDrawable;
                    } else {
                        // If the avatar cannot be loaded, the default avatar is used, so an avatar
                        // item always ends up with a head.
                        mHeadDrawable = AvatarLoader.getDefaultAvatar(mContext);
                    }
                }
            }
        }
    }

    private void initPraiseIcon(BarrageExtEntity tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65541, this, tag) == null) {
            // An explicit like state outranks the highlighted and hot flags. State 3 gives the red
            // icon; any other state leaves likeIcon null, which drops both icon and count in
            // appendAll.
            if (tag.mModel.hasLikeState()) {
                if (tag.mModel.getLikeState() == 3) {
                    likeIcon = mContext.getResources().getDrawable(R.drawable.praise_red);
                } else {
                    likeIcon = null;
                }

            } else if (tag.mModel.isHighlighted()) {
                likeIcon = mContext.getResources().getDrawable(R.drawable.praise_red);
            } else if (tag.mModel.isHot()) {
                likeIcon = mContext.getResources().getDrawable(R.drawable.praise_yellow);
            } else {
                likeIcon = mContext.getResources().getDrawable(R.drawable.praise_white);
            }

        }
    }

    public BarrageItemView reset() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }
        // A fresh builder discards both the old text and all of its spans.
        text = new SpannableStringBuilder();
        return this;
    }

    public BarrageItemView appendHeadIcon() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }

        // A single space acts as the placeholder character that the image span replaces. The span
        // covers offsets 0 to 1, so this must be the first append after reset().
        if (hasHeadIcon()) {
            text.append(" ");
            Drawable head = mHeadDrawable;
            head.setBounds(0, 0, mDrawExtEntity.mImgSize, mDrawExtEntity.mImgSize);
            text.setSpan(new MarginImageSpan2(
                            head,
                            mDrawExtEntity.mHeadMarginLeft,
                            mDrawExtEntity.mHeadMarginRight),
                    0,
                    1,
                    1);
        }
        return this;
    }

    public BarrageItemView appendContent() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }
        text.append(content);
        TextAppearanceSpan span = new TextAppearanceSpan(
                null,
                Typeface.BOLD,
                mDrawExtEntity.mTextSize,
                ColorStateList.valueOf(mDrawExtEntity.mTextColor),
                null
        );
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on this
        // style; the span starts at 0 and so also covers any head placeholder.
        text.setSpan(span, 0, text.length(), 33);
        return this;
    }

    public BarrageItemView appendLikeIcon() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }

        text.append(" ");
        // The span draws a fully transparent square of mImgSize, so the slot only reserves the
        // icon's width and margins and does not show likeIcon.
        Drawable icon = new ColorDrawable(Color.TRANSPARENT);
        icon.setBounds(0, 0, mDrawExtEntity.mImgSize, mDrawExtEntity.mImgSize);
        text.setSpan(new MarginImageSpan2(
                        icon,
                        mDrawExtEntity.mLikeMarginLeft,
                        mDrawExtEntity.mLikeMarginRight),
                text.length() - 1,
                text.length(),
                1);
        return this;
    }

    public BarrageItemView appendLikeCount() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }

        text.append(likeCount);

        TextAppearanceSpan countSpan = new TextAppearanceSpan(
                null,
                Typeface.BOLD,
                mDrawExtEntity.mTextNumSize,
                ColorStateList.valueOf(getLikeTextColor()),
                null
        );
        // The span covers just the count's own characters at the end of the buffer; if likeCount
        // is "", it has zero length.
        text.setSpan(countSpan, text.length() - likeCount.length(), text.length(), 33);
        return this;
    }

    public BarrageItemView appendAll() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return (BarrageItemView) invokeV.objValue;
        }

        if (hasLikeIcon()) {
            // The space between content and count is the placeholder that the like icon replaces.
            text.append(content).append(" ").append(likeCount);
        } else {
            text.append(content);
        }
        // 设置文字
        TextAppearanceSpan span = new TextAppearanceSpan(
                null,
                Typeface.BOLD,
                mDrawExtEntity.mTextSize,
                ColorStateList.valueOf(mDrawExtEntity.mTextColor),
                null
        );
        text.setSpan(span, 0, text.length(), 33);

        if (!hasLikeIcon()) {
            return this;
        }

        // 设置点赞 icon
        int iconStart = text.length() - likeCount.length() - 1;

        // The icon sits on the space just before the count. For example, with a head, "hello" and
        // "12", the text " hello 12" has length 9, so iconStart is 9 - 2 - 1 = 6, the space.
        Drawable icon = likeIcon;
        icon.setBounds(0, 0, mDrawExtEntity.mImgSize, mDrawExtEntity.mImgSize);
        text.setSpan(new MarginImageSpan2(
                        icon,
                        mDrawExtEntity.mLikeMarginLeft,
                        mDrawExtEntity.mLikeMarginRight),
                iconStart,
                iconStart + 1,
                1);
        // 设置文字
        TextAppearanceSpan countSpan = new TextAppearanceSpan(
                null,
                Typeface.BOLD,
                mDrawExtEntity.mTextNumSize,
                ColorStateList.valueOf(getLikeTextColor()),
                null
        );
        // This count style is set after the whole-text style, so the smaller size and like colour
        // apply to the count characters.
        text.setSpan(countSpan, text.length() - likeCount.length(), text.length(), 33);
        return this;
    }

    public CharSequence getText() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048582, this)) != null) {
            return (CharSequence) invokeV.objValue;
        }
        return this.text;
    }


    public CharSequence build() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return (CharSequence) invokeV.objValue;
        }

        // Returns the live builder rather than a copy, so a later reset() creates a new buffer and
        // leaves this result unchanged.
        return reset().appendHeadIcon()
                .appendAll()
                .getText();
    }

    private boolean hasHeadIcon() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, this)) != null) {
            return invokeV.booleanValue;
        }
        return mHeadDrawable != null;
    }

    private boolean hasLikeIcon() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(65539, this)) != null) {
            return invokeV.booleanValue;
        }

        return likeIcon != null;
    }

    private int getLikeTextColor() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(65540, this)) != null) {
            return invokeV.intValue;
        }

        int color = mDrawExtEntity.mTextColor;
        // A zero count is drawn transparent, so it still takes up its width but stays invisible.
        if ("0".equals(likeCount)) {
            color = Color.TRANSPARENT;
        }
        return color;
    }

    @Override
    public String toString() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048584, this)) != null) {
            return (String) invokeV.objValue;
        }

        // Only the content is included, placed between quotes with no escaping.
        return "\"BarrageItemView\": {" +
                "\"mBarrageContent\": \"" + content + "\"" +
                "}";
    }
}
