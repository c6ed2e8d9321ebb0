/*
 * A TextView that runs emoticon parsing on any text set on it and can space paragraphs by
 * shrinking the blank lines between them. setBeautifulParagraphText normalizes line breaks, scales
 * each blank line with a span and passes the result to setText, which parses emoticons.
 */
package com.baidu.haokan.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.haokan.Application
import com.baidu.haokan.app.feature.emotion.EmotionParser
import com.baidu.haokan.framework.widget.base.MTextView

/**
 * 该段主要处理 TextView 中读一个分段的功能。
 */
class BeautifulParagraphTextView : MTextView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The default of 0.5 draws each blank line between paragraphs at half the text size.
     */
    fun setBeautifulParagraphText(textStr: String) {
        setBeautifulParagraphText(textStr, 0.5f)
    }

    /**
     * 方法作用，改变字符串中的相对大小.
     *
     * @param textStr 原始字符串
     * @param lineSpacingMultiple 改变大小比例
     */
    fun setBeautifulParagraphText(textStr: String, lineSpacingMultiple: Float) {
        if (textStr.length == 0) {
            text = ""
        }
        // 下面使用replace方法将原始字符串里面的 \n\n 换成  \n
        var text = textStr.replace("\n\n", "\n")
        // 下面是将原始字符串里面的 \n 换成  \n\n
        text = text.replace("\n", "\n\n")
        // 使用 SpannableString 设置相对大小
        val textSp = SpannableString(text)
        // 查询内容中所有 \n\n 出现的位置
        var indexNow = text.indexOf("\n\n", 0)
        // For "a\n\nb\nc" the first replace gives "a\nb\nc" and the second gives "a\n\nb\n\nc";
        // matches at 1 and 4 shrink the newlines at 2 and 5, and stepping on by 2 moves past both
        // newlines of a match.
        while (indexNow != -1) {
            // 对每一个 \n\n 中的，后面那个 \n 设置相对大小
            textSp.setSpan(RelativeSizeSpan(lineSpacingMultiple), indexNow + 1, indexNow + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 开始新一轮查询。
            // 从当前 索引+2的位置开始查询内容中的 \n\n。( 加 2 ，加到两个换行符之后)
            indexNow = text.indexOf("\n\n", indexNow + 2)
        }
        this.text = textSp
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Every setText call, including the spanned text built above, goes through EmotionParser
        // with the application context rather than the view's own context.
        super.setText(EmotionParser.getInstance().parseEmotion(Application.get() as Context, text, this), type)
    }

    companion object;
}
