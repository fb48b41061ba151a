/*
 * Draws the view's text itself, centred both ways, instead of letting TextView render it, because
 * onDraw never calls super.onDraw. Each draw builds a new TextPaint from the view's current text
 * size, typeface and text colour, so XML or runtime changes to those show up on the next draw.
 */
package com.welvobex.handwriting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView

class FTextView : TextView {

    constructor(context: Context) : super(context) {}

    // 此构造函数用于解析用户在 xml 中添加的属性参数
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    // 此构造函数用于解析用户在 xml 中使用的样式
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * 复写 onDraw 函数，我们就是通过这个函数把每次修改的属性反应到这个 View 上面
     */
    override fun onDraw(canvas: Canvas?) {
        // 创建一个画笔对象
        val boxPaint = Paint()
        // TextPaint is used so the text settings below apply to drawText, while boxPaint only
        // strokes the rectangle.
        val tempPaint = TextPaint()
        //         设置一个消除走样的标志
        tempPaint.isAntiAlias = true
        // 让画出的图形是空心的
        boxPaint.style = Paint.Style.STROKE
        // 怎么绘制要画的内容
        tempPaint.style = Paint.Style.FILL
        // 设置字体大小
        tempPaint.textSize = textSize
        // 设置字体居中，默认原点坐标是对齐到图层左下角
        tempPaint.textAlign = Paint.Align.CENTER
        // 设置字体
        tempPaint.setTypeface(getTypeface())
        // 设置颜色
        tempPaint.color = getCurrentTextColor()
        // 获取字体度量，用于计算文字的垂直位置
        val fm: Paint.FontMetrics = tempPaint.getFontMetrics()
        // 以控件宽度的一半为坐标构造矩形，文字水平方向以其中心为准
        val rectf = RectF(
            width / 2f,
            getWidth() / 2f,
            getWidth() / 2f,
            getWidth() / 2f
        )
        // The rectangle is drawn with boxPaint's default colour and stroke width, since only its
        // style is set.
        canvas?.drawRect(rectf, boxPaint)
        // 让文字在垂直方向居中的基线位置
        val yPos = (measuredHeight - fm.bottom + fm.top) / 2 - fm.top
        // rectf.centerX() is width / 2, and with Align.CENTER the text is centred on that x. With
        // width 200 that gives x 100. For yPos, height 100 with fm.top -20 and fm.bottom 5 gives
        // (100 - 5 - 20) / 2 + 20 = 57.5 as the baseline.
        canvas?.drawText(text.toString(), rectf.centerX(), yPos, tempPaint)
    }
}
