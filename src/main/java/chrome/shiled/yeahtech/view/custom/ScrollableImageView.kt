/*
 * Draws one drawable twice, side by side, and moves both copies left on every frame. When a copy
 * has fully left the view it jumps back to the right, so the image seems to scroll without end.
 */
package chrome.shiled.yeahtech.view.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import chrome.shiled.yeahtech.R

class ScrollableImageView : View {
    val paint = Paint()
    val animator = ValueAnimator()
    var mOffsetX = 0f
    var mSecondOffsetX = 0f


    constructor(context: Context) : super(context) {
        // Decoded once here because onMeasure and onDraw read bitmap.width, so it must exist
        // before the first measure pass.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.subscription_animating)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.subscription_animating)
    }

    lateinit var bitmap: Bitmap


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both copies restart, the second one bitmap width right of the first, so the two sit edge
        // to edge as they scroll.
        mOffsetX = 0f
        mSecondOffsetX = bitmap.width.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        val scale = resources.displayMetrics.density

        // The step scales with screen density: at density 2.0 each frame moves both copies 3 px.
        mOffsetX -= 1.5f * scale
        mSecondOffsetX -= 1.5f * scale

        canvas?.drawBitmap(bitmap, mOffsetX, 0f, paint)
        canvas?.drawBitmap(bitmap, mSecondOffsetX, 0f, paint)

        // Example with width 300 at density 2: the first copy goes 0, -3, and so on, reaches -303
        // after frame 101, and then jumps to 300, right of the other copy.
        if (mOffsetX < -bitmap.width)
            mOffsetX = bitmap.width.toFloat()

        if (mSecondOffsetX < -bitmap.width) {
            mSecondOffsetX = bitmap.width.toFloat()
        }

        // Asking for a redraw from inside onDraw keeps the scroll going with no timer, since each
        // frame schedules the next.
        invalidate()
    }
}
