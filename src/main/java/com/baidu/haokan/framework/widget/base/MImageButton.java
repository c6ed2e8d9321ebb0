/*
 * An image button whose image, click listener, background and visibility can be driven by data
 * binding. When inflated from XML, it reads four binding keys from the DataContext styleable and
 * registers them with its DataBinder. setDataContext passes the new data to the binder, then reads
 * each registered binding back and applies it to the button. Keys set in code through
 * setBindingValue are applied only by a later setDataContext call.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.lorvidor.elvetor.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MImageButton extends ImageButton implements DataContextHolder, DataBindable {

	public DataBinder dataBinder = null;

	public MImageButton(Context context) {
		super(context);
		this.initDataBinder(context);
	}

	public MImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDataBinder(context);

		this.applyAttributes(attrs, 0);
	}

	public MImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initDataBinder(context);

		this.applyAttributes(attrs, defStyle);
	}

	public void initDataBinder(Context context) {
		this.dataBinder = new DataBinder(context, this);
		this.dataBinder.init();
	}
	
	/**
	 * Uses defStyle as the default style attribute and no default style resource. For image, click
	 * and background, a true result from setBinding clears the value set from XML (null drawable,
	 * null listener, background resource 0). Visibility is only registered.
	 */
	public void applyAttributes(AttributeSet attrs, int defStyle) {
		TypedArray style = this.getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);

		String key = style.getString(R.styleable.DataContext_binding_imgsrc);
		if (this.dataBinder.setBinding(R.styleable.DataContext_binding_imgsrc, key)) {
			this.setImageDrawable(null);
		}

		key = style.getString(R.styleable.DataContext_binding_onclick);
		if (this.dataBinder.setBinding(R.styleable.DataContext_binding_onclick, key)) {
			this.setOnClickListener(null);
		}

		key = style.getString(R.styleable.DataContext_binding_background);
		if (this.dataBinder.setBinding(R.styleable.DataContext_binding_background, key)) {
			this.setBackgroundResource(0);
		}

		key = style.getString(R.styleable.DataContext_binding_visibility);
		this.dataBinder.setBinding(R.styleable.DataContext_binding_visibility, key);

		// Recycling must come after the last getString, since the TypedArray cannot be read
		// afterwards.
		style.recycle();
	}

	@Override
	public void onDetachedFromWindow() {
		this.dataBinder.release();
		super.onDetachedFromWindow();
	}

	/**
	 * Unlike applyAttributes, this leaves the current property untouched. Only setDataContext in
	 * this class pushes bound values onto the button.
	 */
	public void setBindingValue(int index, String value) {
		this.dataBinder.setBinding(index, value);
	}

	@Override
	public void setDataContext(Object data) {
		// The data is stored first. Each property below changes only if hasBinding reports it, so
		// unbound properties keep their current values.
		this.dataBinder.setDataContext(data);

		try {
			if (this.dataBinder.hasBinding(R.styleable.DataContext_binding_imgsrc)) {
				Object binding = this.dataBinder.getBindingValue(R.styleable.DataContext_binding_imgsrc);
				
				// the bound image may be given in any of several forms
				if (null != binding) {
					// A non-null value of another type, such as a String, leaves the image as it
					// was, while null clears it.
					if (binding instanceof Bitmap) {
						this.setImageBitmap((Bitmap) binding);
					} else if (binding instanceof Drawable) {
						this.setImageDrawable((Drawable) binding);
					} else if (binding instanceof Integer) {
						this.setImageResource((Integer) binding);
					} else if (binding instanceof Uri) {
						this.setImageURI((Uri) binding);
					}
				} else {
					this.setImageDrawable(null);
				}
			}

			if (this.dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
				Object binding = this.dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
				// Null, or any value that is not a listener, removes the click listener.
				if (null != binding && binding instanceof View.OnClickListener) {
					this.setOnClickListener((View.OnClickListener) binding);
				} else {
					this.setOnClickListener(null);
				}
			}

			if (this.dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
				Object binding = this.dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
				// An Integer goes to ThemeHelper as the background. Anything else resets the
				// background to resource 0.
				if (null != binding && binding instanceof Integer) {
					ThemeHelper.setViewBackgroundTheme(MImageButton.this, (Integer) binding);
				} else {
					this.setBackgroundResource(0);
				}
			}

			if (this.dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
				Object binding = this.dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
				// An Integer is used directly as a visibility constant such as View.GONE. Any
				// other value, or null, makes the button VISIBLE.
				if (null != binding && binding instanceof Integer) {
					this.setVisibility((Integer) binding);
				} else {
					this.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			// An exception skips the remaining bindings but is only printed, so setDataContext
			// never throws. The data context stays stored in the binder.
			e.printStackTrace();
		}
	}

	public Object getDataContext() {
		return this.dataBinder.getDataContext();
	}
	
	@Override
	public void setFragment(BaseFragment2 fragment) {
		this.dataBinder.setFragment(fragment);
	}

	public BaseFragment2 getFragment() {
		return this.dataBinder.getFragment();
	}
}
