package unnamed

import android.view.View

import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Page transformer that fades and scales pages near the centre and shifts them horizontally.
 *
 * Note that direction of [translationFactor] determines scrolling direction (simple inversion)
 * along with overall speed
 */
class ParallaxPageTransformer(private val translationFactor: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scaleOffsetFactor = 1.1
        val scaleFactor = 2.5f
        val parallaxMinScale = 0.8f

        // Applies to every position, so a negative translationFactor reverses the shift direction.
        page.translationX = -(translationFactor * position)
        when {
            position < -scaleOffsetFactor -> page.alpha = 0f
            position > scaleOffsetFactor -> page.alpha = 0f
            else -> { // [-1.1, 1.1]
                // Scale shrinks linearly with distance, clamped to [0.8, 1]: full size up to
                // |position| 0.3, 0.8 from 0.9 on.
                val scaleF = min(1f, max(parallaxMinScale, 1.1f - abs(position) / 3f))
                // Alpha falls 2.5 times as fast as scale: scale 0.8 gives alpha 0.5.
                page.alpha = 1f - (1f - scaleF) * scaleFactor
                page.scaleY = scaleF
                page.scaleX = scaleF
                val sf = page.width * (1 - scaleF) / 2
                page.translationX += if (position < 0f) sf else -sf
            }
        }
    }
}
