/*
 * Extends TextView with four features. First, bindings read from layout attributes are handed to a
 * DataBinder and applied to the text, click listener, background, text theme and visibility when a
 * data context is set. Second, all text is passed through a TypefaceLoader. Third, the text size
 * can be taken from a row of TextSizeTable chosen by the user's size setting. Fourth, a listener
 * can be given both the full and the line-limited height. Each constructor stores the context and
 * creates the binder before attributes are read, because initAttributes registers bindings and
 * applyTextSize needs the context field.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.manager.changetextsize.TextSizeManager;
import com.baidu.haokan.framework.manager.changetextsize.TextSizeTable;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;
import com.baidu.rm.utils.ApiLevelUtils;

public class MTextView extends TextView implements DataContextHolder,DataBindable{
	public DataBinder dataBinder;
	public TypefaceLoader typefaceLoader;
	
	//textsize 对应的mass数组
	public boolean textSizeEnabled = false;
	/**
	 * Row of TextSizeTable.sizeTable used for sizing; -1 means no row, and then textSizeEnabled
	 * stays false.
	 */
	public int textSizeArrayIndex = -1;
	
	public MTextView(Context context) {
		super(context);
		this.context = context;
		initBinder(context);
		// There is no attribute set here, so text sizing stays off until setTextSizeArrayIndex is
		// called.
		typefaceLoader = TypefaceLoader.create(this, context, null);
	}
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBinder(context);
		initAttributes(context,attrs,0);
	}
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBinder(context);
		initAttributes(context,attrs,defStyle);
	}
	public static interface MeasureListener {
		public void onMeasured(int fullHeight, int limitedHeight);
	}
	public MeasureListener measureListener;
	/**
	 * Used only below Jelly Bean: the last line count, or the last height in pixels when
	 * maxLinesMode is 2.
	 */
	public int savedMaxLines = Integer.MAX_VALUE;
	public int maxLinesMode = 1;
	public Context context;
	public void setMeasureListener(MeasureListener l) {
		measureListener = l;
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(measureListener != null) {
			// Measures twice: once with no line limit to get the full height, then with the saved
			// limit. For example, five lines of text with maxLines 2 report the height of five
			// lines and of two lines.
			int savedLines = getMaxLines();
			setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int unlimitedHeight = getMeasuredHeight();
			setMaxLines(savedLines);
			// The second, limited pass decides the measured size the view keeps.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int limitedHeight = getMeasuredHeight();
			measureListener.onMeasured(unlimitedHeight,limitedHeight);
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		// Below Jelly Bean, TextView has no getMaxLines, so the limit is tracked here; mode 2
		// marks it as a height rather than a line count.
		if(!ApiLevelUtils.hasJellyBean()) {
			savedMaxLines = height;
			maxLinesMode = 2;
		}
	}
	@Override
	public void setMaxHeight(int maxHeight) {
		super.setMaxHeight(maxHeight);
		if(!ApiLevelUtils.hasJellyBean()) {
			savedMaxLines = maxHeight;
			maxLinesMode = 2;
		}
	}
	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		if(!ApiLevelUtils.hasJellyBean()) {
			savedMaxLines = lines;
			maxLinesMode = 1;
		}
	}
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		if(!ApiLevelUtils.hasJellyBean()) {
			savedMaxLines = maxlines;
			maxLinesMode = 1;
		}
	}
	@Override
	public int getMaxLines() {
		// In height mode there is no line count to report, so -1 is returned.
		if(ApiLevelUtils.hasJellyBean()) {
			return super.getMaxLines();
		} else {
			if(maxLinesMode == 1) {
				return savedMaxLines;
			} else {
				return -1;
			}
		}
	}
	public void initBinder(Context context) {
        // Must run before initAttributes, which calls setBinding on this binder.
        dataBinder = new DataBinder(context,this);
        dataBinder.init();
	}
	
	public void initAttributes(Context context, AttributeSet attributeSet,int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.DataContext, defStyle, 0);
		String text = a.getString(R.styleable.DataContext_binding_text);
		// When a binding is accepted, the value set by the layout is cleared, so nothing of it
		// shows before setDataContext fills the field.
		if (dataBinder.setBinding(R.styleable.DataContext_binding_text, text)) {
			setText(null);
		}
		String onclick = a.getString(R.styleable.DataContext_binding_onclick);
		if (dataBinder.setBinding(R.styleable.DataContext_binding_onclick, onclick)) {
			setOnClickListener(null);
		}
		String background = a.getString(R.styleable.DataContext_binding_background);
		if (dataBinder.setBinding(R.styleable.DataContext_binding_background, background)) {
			setBackgroundResource(0);
		}

		// Foreground and visibility have no layout value to clear; only the binding is stored.
		String forground = a.getString(R.styleable.DataContext_binding_forground);
		dataBinder.setBinding(R.styleable.DataContext_binding_forground, forground);
		
		String visibility = a.getString(R.styleable.DataContext_binding_visibility);
		dataBinder.setBinding(R.styleable.DataContext_binding_visibility, visibility);
		
		a.recycle();
		
		typefaceLoader = TypefaceLoader.create(this, context, attributeSet);

		a = getContext().obtainStyledAttributes(attributeSet, R.styleable.ChangeTextSize, defStyle,0);
		// Any index of 0 or more enables table sizing, and applyTextSize then sets the first size;
		// indexes past the table's end enable sizing but apply nothing.
		textSizeArrayIndex = a.getInt(R.styleable.ChangeTextSize_textSizeArrayIndex, -1);
		if(textSizeArrayIndex >= 0) {
			textSizeEnabled = true;
		}
		a.recycle();
		applyTextSize();
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// wrapText returns both the text and the buffer type to pass on, so every setText overload
		// goes through the font.
		Pair<CharSequence,TextView.BufferType> newText = TypefaceLoader.wrapText(typefaceLoader, text, type);
		super.setText(newText.first, newText.second);
	}

	/**
	 * Clears the text a recycled row left behind (with any badge span in it) before it is bound
	 * again.
	 */
	public void reset() {
		setText("");
	}

	/**
	 * Sets the shown text again, so that the font in force wraps it (after spans were put on it).
	 */
	public void refreshText() {
		setText(getText());
	}

	public void setFont(String font) {
		if (typefaceLoader != null) {
			typefaceLoader.setFont(font);
		}
	}
	public void setFont(int res) {
		if (typefaceLoader != null) {
			typefaceLoader.setFont(getResources().getString(res));
		}
	}
	@Override
	public void onDetachedFromWindow() {
		// The binder is told before the base class detaches.
		dataBinder.onDetached();
		super.onDetachedFromWindow();
	}
	

	/*
	 * Binding:
	 */
	public void setBindingValue(int field, String value) {
		// This only stores the binding; its value reaches the view on the next setDataContext.
		dataBinder.setBinding(field, value);
	}

	@Override
	public void setDataContext(Object dataContext) {
		// The context is stored first so that getBindingValue reads from it; each bound field is
		// then pushed onto the view.
		dataBinder.setDataContext(dataContext);
		
		// The first exception is printed and stops the work, so fields after the failing one keep
		// their old values.
		try {
			if (dataBinder.hasBinding(R.styleable.DataContext_binding_text)) {
				Object textObject = dataBinder.getBindingValue(R.styleable.DataContext_binding_text);
				if (textObject != null) {
					// Non-text values are shown via String.valueOf, so an Integer 42 shows as
					// "42"; null clears the text.
					if (textObject instanceof CharSequence)
						setText((CharSequence) textObject);
					else
						setText(String.valueOf(textObject));
				}
				else
					setText(null);
			}
			
			if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
				Object onClickListener = dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
				// Any value that is not a listener removes the click handler.
				if (onClickListener != null && onClickListener instanceof View.OnClickListener)
					setOnClickListener((View.OnClickListener) onClickListener);
				else
					setOnClickListener(null);
			}
			
			if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
				Object background = dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
				// Integers are treated as theme resources; anything else removes the background.
				if (background != null && background instanceof Integer)
					ThemeHelper.setViewBackgroundTheme(this, (Integer)background);
				else
					setBackgroundResource(0);
			}
			
			if (dataBinder.hasBinding(R.styleable.DataContext_binding_forground)) {
				Object forground = dataBinder.getBindingValue(R.styleable.DataContext_binding_forground);
				// A value that is not an Integer leaves the current text theme unchanged.
				if (forground != null && forground instanceof Integer)
					ThemeHelper.setTextViewTheme(this, (Integer)forground);
			}
			
			if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
				Object visibility = dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
				// Without a usable Integer the view falls back to VISIBLE.
				if (visibility != null && visibility instanceof Integer) {
					setVisibility((Integer) visibility);
				}
				else
					setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Object getDataContext() {
		return dataBinder.getDataContext();
	}
	@Override
	public void setFragment(BaseFragment2 fragment) {
		dataBinder.setFragment(fragment);
	}
	public BaseFragment2 getFragment() {
		return dataBinder.getFragment();
	}

	//设置textSize对应的mass数组
	public void setTextSizeArrayIndex (int index) {
		// Out-of-range indexes are ignored, and the earlier row and enabled state are kept.
		if(index >= 0 && index < TextSizeTable.sizeTable.length) {
			textSizeEnabled = true;
			this.textSizeArrayIndex = index;
			applyTextSize();
		}
	}
	
	public void applyTextSize( ) {
		if(!textSizeEnabled) {
			return;
		}
		
		if(this.textSizeArrayIndex >= 0 && this.textSizeArrayIndex < TextSizeTable.sizeTable.length) {
			int sizearray[] = TextSizeTable.sizeTable[this.textSizeArrayIndex];
			applyTextSizeArray(context, sizearray);
		}
	}
	
	private void applyTextSizeArray(Context context, int sizearray[] ) {//复用textView的setTextSize的方法
		if(context == null) {
			return;
		}
		// The four columns are SMALL, NORMAL, BIG and LARGE, in sp; with a row of 14, 16, 18, 20
		// and the BIG setting, the text becomes 18sp. super is called so that the overrides below
		// are bypassed.
		switch(TextSizeManager.getInstance().getTextSize(context)) {
		case SMALL:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizearray[0]);
			break;
		case NORMAL:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizearray[1]);
			break;
		case BIG:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizearray[2]);
			break;
		case LARGE:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizearray[3]);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setTextSize(float size) {
		if(textSizeEnabled && this.textSizeArrayIndex >= 0 && this.textSizeArrayIndex < TextSizeTable.sizeTable.length) {
			int sizearray[] = TextSizeTable.sizeTable[this.textSizeArrayIndex];
			applyTextSizeArray(context, sizearray);
		}
		// TextView routes this call to setTextSize(COMPLEX_UNIT_SP, size), which is overridden
		// below, so while a table row is in force the table size wins over the size passed in.
		super.setTextSize(size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// While a valid table row is set, the requested unit and size are dropped, so only the
		// user's size setting decides the text size.
		if(textSizeEnabled && this.textSizeArrayIndex >= 0 && this.textSizeArrayIndex < TextSizeTable.sizeTable.length) {
			int sizearray[] = TextSizeTable.sizeTable[this.textSizeArrayIndex];
			applyTextSizeArray(context, sizearray);
			return;
		}
		super.setTextSize(unit, size);
	}
}
