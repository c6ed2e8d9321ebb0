/*
 * A titled row of tag chips with a more button, capped at one line of the flow layout. The host
 * calls bindData to store the entities, vid and tag and to set the title from the first entity's
 * prefix. It then calls showView, which applySkin also runs; showView rebuilds one
 * ShortTagItemView per entity and logs a display of the row. The more button logs a click and
 * forwards it to the ShortTagClickListener. After the first global layout, a one-shot listener
 * logs each chip that is on screen.
 */
package com.baidu.haokan.app.feature.video.detail

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.widget.shorttolong.ShortDataEntity
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity
import com.lorvidor.elvetor.R

class ShortTagView : RelativeLayout, View.OnClickListener {

    var titleView: TextView? = null
    var flowLayout: FlowLayout? = null
    var moreButton: ImageView? = null

    var prefix: String? = null
    var shortDataEntities: MutableList<ShortDataEntity>? = null
    /**
     * Set by ItemDisplayListener after the per-chip display logs are sent; nothing in this class
     * resets it.
     */
    var expanded = false

    var mContext: Context? = null

    var clickListener: ShortTagClickListener? = null

    var mTagName: String? = null
    var mVid: String? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.short_tag_layout, this, true)

        titleView = findViewById(R.id.short_tag_title)
        flowLayout = findViewById(R.id.short_tag_flow_layout)
        moreButton = findViewById(R.id.short_tag_more)

        // Caps the flow at one line; ItemDisplayListener logs only chips that report a visible
        // rect.
        flowLayout?.setMaxLine(1)

        moreButton?.setOnClickListener(this)

        // Registered once per view. ItemDisplayListener removes itself on its first layout pass and
        // also guards itself with expanded.
        flowLayout?.viewTreeObserver?.addOnGlobalLayoutListener(ItemDisplayListener(this))
    }

    fun bindData(shortToLongEntity: ShortToLongEntity?, vid: String?, tag: String?) {

        // A null entity leaves the list null, so showView then adds no chips.
        shortDataEntities = shortToLongEntity?.shortDataEntities
        prefix = shortDataEntities?.firstOrNull()?.textPre
        mTagName = tag
        mVid = vid
        // An empty or null prefix leaves the title view's previous text in place rather than
        // clearing it.
        if (TextUtils.isEmpty(prefix)) {
            return
        }
        titleView?.text = prefix
    }

    fun showView() {
        // Clears the old chips first, so repeated calls, such as those from applySkin, do not
        // duplicate them.
        flowLayout?.removeAllViews()
        shortDataEntities?.forEach {
            var shortTagItemView = ShortTagItemView(mContext, clickListener, mVid, mTagName)
            shortTagItemView.setDataSource(it)
            flowLayout?.addView(shortTagItemView)
        }
        // Sent on every call, even when no entities are bound.
        KPILog.sendFeedShortTagMoreDisplayLog(mTagName, mVid)
    }

    fun setShortTagClickListener(clickListener: ShortTagClickListener?) {
        this.clickListener = clickListener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.short_tag_more -> {
                KPILog.sendFeedShortTagMoreClickLog(mTagName, mVid)
                clickListener?.onMoreClick()
            }
        }
    }

    fun applySkin() {
        moreButton?.setBackgroundResource(R.drawable.image_180)
        // Rebuilds the chips, which also sends another row display log.
        showView()
    }

    internal class ItemDisplayListener(private val shortTagView: ShortTagView) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            shortTagView.flowLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            // Display logs are sent only on the first layout pass
            if (shortTagView.expanded) {
                return
            }
            shortTagView.expanded = true
            // The !! throws if flowLayout was not found in the inflated layout.
            val count = shortTagView.flowLayout?.childCount!!

            // The index i picks both the child and the entity; they match because showView adds
            // one chip per entity in list order. For example, if only children 0 and 1 report
            // visible rects, only the titles of entities 0 and 1 are logged.
            for (i in 0 until count) {
                val view = shortTagView.flowLayout?.getChildAt(i)
                if (view?.getGlobalVisibleRect(Rect()) == true) {
                    val entity = shortTagView.shortDataEntities?.get(i)
                    KPILog.sendFeedShortTagDisplayLog(entity?.textTitle, shortTagView.mTagName, shortTagView.mVid)
                }
            }

        }
    }
}
