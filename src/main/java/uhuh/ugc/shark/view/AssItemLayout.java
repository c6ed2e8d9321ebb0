/*
 * Shows one editable text item: it inflates a layout holding a plain TextView and an outlined
 * StrokeTextView, and its type decides which of them shows the text and with which colors and
 * shadow. Touches on the text or its delete button are reported to an enclosing AssLayout, which
 * selects or removes the item, while showEditControls and hideEditControls switch the dashed frame
 * and the delete and scale buttons. Start, end and status are plain values kept for the caller.
 * exportPng renders the text, scaled from screen width to video width, into a PNG file.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.IoUtil;
import com.zalretor.city.R;

import java.io.File;
import java.io.FileOutputStream;

import uhuh.ugc.shark.editor.model.VideoInfo;

public class AssItemLayout extends RelativeLayout {

    /**
     * The text views which can show content.
     */
    private TextView contentView;
    /**
     * Plain view, chosen for type 3.
     */
    private TextView normalText;

    /**
     * Outlined view, chosen for types 4 to 10; setAssContent keeps its text equal to normalText's.
     */
    private StrokeTextView strokeText;

    /**
     * Frame that gets the dashed background while edit controls are shown.
     */
    private View contentContainer;
    /**
     * Control button.
     */
    private ImageView deleteButton;
    /**
     * Shown and hidden together with deleteButton; getAdjust exposes it, and no listener is set on
     * it here.
     */
    private ImageView scaleButton;

    /**
     * Stored for the caller; nothing in this class reads them.
     */
    private int startTime;
    private int endTime;

    private int type = 0;

    private int status = 1;

    private int[] colors = {
            R.color.ugc_ass_item_color_1, R.color.ugc_ass_item_color_2, R.color.ugc_ass_item_color_3,
    };

    private int immType = 0;//imm相关的特效字幕的样式
    public int getImmType() {
        return immType;
    }
    public void setImmType(int immType) {
        this.immType = immType;
    }

    public String getAssContent() {
        return getContentText();
    }

    /**
     * Writes to both views so the text survives a later setType that switches which view is shown.
     */
    public void setAssContent(String content) {
        normalText.setText(content);
        strokeText.setText(content);
    }

    /**
     * Size in pixels of whichever view the type has chosen.
     */
    public float getContentSize() {
        return contentView.getTextSize();
    }

    public AssItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor inflates the children and reads the display metrics; the attribute-set
     * constructors leave the children null, so the getters, setType and exportPng need an instance
     * made here. type is set before initViews because initViews styles by it.
     */
    public AssItemLayout(Context context, int type) {
        this(context, null);
        this.type = type;
        initViews();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Screen metrics that renderScaled uses to convert from screen width to video width.
     */
    DisplayMetrics displayMetrics;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getStart() {
        return startTime;
    }

    public void setStart(int start) {
        this.startTime = start;
    }

    public int getEnd() {
        return endTime;
    }

    public void setEnd(int end) {
        this.endTime = end;
    }

    private String getContentText() {
        return contentView.getText().toString();
    }

    public TextView getContentTx() {
        return contentView;
    }

    public ImageView getDel() {
        return deleteButton;
    }

    public boolean isDeleteVisible() {
        return deleteButton.getVisibility()==VISIBLE;
    }

    /**
     * bringToFront moves the item above its siblings in the parent, so the selected item draws on
     * top.
     */
    public void showEditControls() {
        contentContainer.setBackgroundDrawable(getResources().getDrawable(com.lorvidor.elvetor.R.drawable.ugc_edit_dash));

        deleteButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(VISIBLE);

        bringToFront();

    }

    public void hideEditControls() {
        contentContainer.setBackgroundDrawable(null);
        deleteButton.setVisibility(GONE);
        scaleButton.setVisibility(GONE);
    }

    /**
     * Repeats the styling initViews does at creation so an item can change look later; every call
     * also resets the size to 24 sp.
     */
    public void setType(int type) {
        this.type = type;
        selectContentView(type);
        clearBackground(contentView, type);
        applyTextStyle(contentView, type);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        contentView.setGravity(Gravity.CENTER);

    }

    public int getType() {
        return type;
    }

    /**
     * Types 4 to 10 act alike here: the outlined view becomes the content view with its outline on
     * and the plain view is hidden. Type 3 picks the plain view and turns the outline off. Any
     * other type leaves contentView as it was.
     */
    private void selectContentView(int type) {
        switch (type) {
            case 3:
                contentView = normalText;
                strokeText.setOutlineVisible(false);
                break;
            case 4:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 5:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 6:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 7:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 8:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 9:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            case 10:
                strokeText.setOutlineVisible(true);
                contentView = strokeText;
                normalText.setVisibility(GONE);
                break;
            default:
                break;
        }

        contentView.setVisibility(VISIBLE);

    }

    private void clearBackground(View view, int type) {
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Starts from a default text and outline color and overrides one of them per type; types
     * outside 3..10 use the same fin_0 color for both. Types 4 to 10 get a zero-radius shadow,
     * which removes a shadow left from type 3.
     */
    private void applyTextStyle(TextView view, int type) {
        int textColor = R.color.ugc_ass_item_newcolor_3;
        int strokColor = R.color.ugc_ass_item_newcolor_gray;

        switch (type) {
            case 3:
                // Only type 3 gets a drop shadow: radius 4, offset 2 pixels down, in 30 percent
                // black.
                view.setShadowLayer(4.0f, 0.0f, 2.0f, getResources().getColor(R.color.black_30_percent));
                strokColor = R.color.transparent;
                break;
            case 4:
                textColor = R.color.ugc_ass_item_newcolor_4;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 5:
                textColor = R.color.ugc_ass_item_newcolor_5;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 6:
                strokColor = R.color.ugc_ass_item_newcolor_strok_6;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 7:
                strokColor = R.color.ugc_ass_item_newcolor_strok_7;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 8:
                strokColor = R.color.ugc_ass_item_newcolor_strok_8;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 9:
                strokColor = R.color.ugc_ass_item_newcolor_strok_9;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            case 10:
                strokColor = R.color.ugc_ass_item_newcolor_strok_10;
                view.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.transparent);
                break;
            default:
                strokColor = R.color.ugc_ass_item_color_fin_0;
                textColor = R.color.ugc_ass_item_color_fin_0;
                break;
        }

        // The outlined view takes both colors. The plain view has no outline, so outside type 3
        // its text takes the outline color; type 6 on the plain view, for example, shows text in
        // the type 6 outline color.
        if (view instanceof StrokeTextView) {
            ((StrokeTextView) view).setStrokeOutLineColor(strokColor);
            view.setTextColor(getResources().getColor(textColor));
        } else {
            if (type == 3) {
                view.setTextColor(getResources().getColor(textColor));
            } else {
                view.setTextColor(getResources().getColor(strokColor));
            }
        }
    }

    private void initViews() {

        // With a null root the XML layout params of the inflated root are dropped, and addView
        // gives it this layout's default params.
        View vw = LayoutInflater.from(getContext()).inflate(com.lorvidor.elvetor.R.layout.ugc_edit_ass_item_layout, null, false);
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(vw);

        strokeText  = (StrokeTextView) vw.findViewById(com.lorvidor.elvetor.R.id.ugc_edit_ass_content_stroke);
        normalText = (TextView) vw.findViewById(com.lorvidor.elvetor.R.id.ugc_edit_ass_content_normal);

        // The children must be looked up before this call, because selectContentView reads them.
        selectContentView(type);
        clearBackground(contentView, type);
        applyTextStyle(contentView, type);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        contentView.setGravity(Gravity.CENTER);
        contentContainer = vw.findViewById(com.lorvidor.elvetor.R.id.ugc_edit_ass_content_container);
        deleteButton = (ImageView) vw.findViewById(com.lorvidor.elvetor.R.id.ugc_edit_ass_del);
        scaleButton = (ImageView) vw.findViewById(com.lorvidor.elvetor.R.id.ugc_edit_ass_scale);

        // Ignored while the item is disabled; otherwise only a parent that is an AssLayout is
        // told, so in any other parent the click does nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }

                ViewParent parent = getParent();

                if (parent instanceof AssLayout) {
                    ((AssLayout) parent).onItemDeleted(AssItemLayout.this);
                }
            }
        });

        // While disabled the listener returns true and swallows every touch on the text. When
        // enabled it reports selection on ACTION_DOWN only and returns false, so the text view's
        // own handling still runs.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isEnabled()) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewParent parent = getParent();

                    if (parent instanceof AssLayout) {
                        ((AssLayout) parent).onItemSelected(AssItemLayout.this);
                    }
                }

                return false;
            }
        });

    }

    public View getWrapper() {
        return contentView;
    }


    /**
     * Writes the rendered text to dir under a name built from this object's hash code, so
     * exporting the same item again overwrites one file; FileOutputStream creates or truncates it
     * whatever createNewFile returns. Failures are only logged and the stream is closed in every
     * case. PNG ignores the quality argument of 80.
     */
    public void exportPng(File dir,VideoInfo videoInfo) {
        FileOutputStream outputStream = null;
        getContentTx().setDrawingCacheEnabled(true);
        getContentTx().setDrawingCacheQuality(0);
        getContentTx().setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        String name = null;
        try {
            Bitmap bitmap = renderScaled(getContentTx(), videoInfo);

            name = Math.abs(this.hashCode()) + ".png";


            File imageFile = new File(dir, name);
            imageFile.createNewFile();

            outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
            outputStream.flush();

            // The bitmap is recycled after writing, so nothing can use it once this method
            // returns.
            this.destroyDrawingCache();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            IoUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Returns the view's drawing-cache bitmap, which belongs to the view and is valid only until
     * its cache is destroyed; renderScaled copies it before that.
     */
    public Bitmap captureView(View view) {
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    public ImageView getAdjust() {
        return scaleButton;
    }

    /**
     * Scales first by video width over screen width, then by the visible fraction of the view on
     * each axis. A 1080-wide video on a 720-pixel screen gives 1.5; a 400x100 view with 300x100
     * visible adds 0.75 by 1, so the cache becomes 450x150.
     */
    private Bitmap renderScaled(View v,VideoInfo videoInfo) {
        float screenHumb = (float)videoInfo.width/displayMetrics.widthPixels;
        Matrix matrix = v.getMatrix();
        matrix.postScale(screenHumb, screenHumb);
        Bitmap bitmap = captureView(v);

        Rect rect = new Rect();
        v.getLocalVisibleRect(rect);
        int visibleWidth = rect.right-rect.left;
        int visibleHeight  = rect.bottom-rect.top;

        int width = v.getWidth();
        int height = v.getHeight();
        float w = (float)visibleWidth/width;
        float h = (float)visibleHeight/height;
        matrix.postScale(w, h);

        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  bitmap.getHeight(), matrix, true);
        // createBitmap has made its own copy, so the cache can be freed here.
        v.destroyDrawingCache();

        return newbitmap;
    }

    public View getMask() {
        return null;
    }
}
