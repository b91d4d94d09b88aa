/*
 * Holds comprimirBitmap in a companion object, which Java calls as UtilsMobileKotlin.Companion.
 */
package br.com.norvolin.genericos.util

import android.graphics.Bitmap
import android.graphics.Matrix

class UtilsMobileKotlin {
    companion object {
        private const val LADO_MAXIMO = 1280

        /**
         * Shrinks a camera photo so that its longer side is at most 1280 px, turned by the screen's
         * rotation (Surface.ROTATION_0 to ROTATION_270) when the screen is not upright.
         */
        fun comprimirBitmap(rotacaoTela: Int, bitmap: Bitmap): Bitmap {
            // A 4000×3000 photo gives 1280/4000 = 0.32, so it becomes 1280×960; a 64×48 photo
            // gives 20, capped at 1, so no photo is ever enlarged.
            val escala = minOf(1f, LADO_MAXIMO.toFloat() / maxOf(bitmap.width, bitmap.height))
            val matriz = Matrix()
            matriz.postScale(escala, escala)
            // Code 1 gives 90°, turning 1280×960 into 960×1280.
            matriz.postRotate(rotacaoTela * 90f)
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matriz, true)
        }
    }
}
