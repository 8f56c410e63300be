// Stand-in for the MvvmLazy library's ThemeImageView (not served by any registry): the project's layouts
// place it like a plain image view and call only ImageView members on it.
package com.calvafen.mvvmlazy.base.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ThemeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr)
