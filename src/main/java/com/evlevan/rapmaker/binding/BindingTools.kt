/*
 * Data binding adapters that map layout attributes onto view visibility, enabled and selected
 * state, text, images and custom widget values. The image adapters keep the last bound string in
 * the view's tag, so binding the same string again skips a Picasso reload. onInvalidate reads that
 * same tag to evict the cached image and load it again.
 */
package com.evlevan.rapmaker.binding

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.evlevan.rapmaker.utils.absoluteResourceURL
import com.evlevan.rapmaker.utils.StringUtils
import com.evlevan.rapmaker.widgets.CursorView
import com.evlevan.rapmaker.widgets.TypeBeatSeekWindow
import com.squareup.picasso.Picasso
import java.io.File

@BindingAdapter("visibleGone")
fun showHide(view: View, shouldShow : Boolean){
    view.visibility = if (shouldShow) View.VISIBLE else View.GONE
}

@BindingAdapter("visibleInvisible")
fun showInvisible(view: View, shouldShow : Boolean){
    view.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("imageUrl")
fun loadImageWithCache(imageView: ImageView, imageUrl : String?){
    // TextUtils.equals treats two nulls as equal, so binding "a.png" twice, or null twice, returns
    // here with no reload; the tag must be null or a String or this cast throws.
    if (TextUtils.equals(imageView.tag as String?, imageUrl))
        return
    // The tag is set before the load starts, so a repeat bind with the same URL is skipped even
    // while the first load is still running.
    imageView.tag = imageUrl
    if (imageUrl == null)
        imageView.setImageDrawable(null)
    else {
        Picasso.get().load(absoluteResourceURL(imageUrl)).fit().centerCrop().into(imageView)
    }
}

@BindingAdapter("imageUrl", "shouldCache")
fun loadImage(imageView: ImageView, imageUrl : String?, shouldCache : Boolean = true){
    // With shouldCache false every bind reloads and the tag check is bypassed; the default of true
    // applies only to direct Kotlin calls, since the binding passes both attributes.
    if (!shouldCache || !TextUtils.equals(imageView.tag as String?, imageUrl)) {
        imageView.tag = imageUrl
        if (imageUrl == null)
            imageView.setImageDrawable(null)
        else {
            Picasso.get().load(absoluteResourceURL(imageUrl)).fit().centerCrop().into(imageView)
        }
    }
}

@BindingAdapter("imagePath")
fun loadImagePath(imageView: ImageView, imagePath : String?){
    if (TextUtils.equals(imageView.tag as String?, imagePath))
        return
    imageView.tag = imagePath
    if (imagePath == null)
        imageView.setImageDrawable(null)
    else {
        // If the stored path cannot be resolved to a file, the view is cleared; unlike the URL
        // adapters this load uses fit without centerCrop.
        getAbsolutePathFor(imageView.context, imagePath, "")?.let { filePath ->
            Picasso.get().load(Uri.fromFile(File(filePath)).toString()).fit().into(imageView)
        } ?: imageView.setImageDrawable(null)
    }
}

@BindingAdapter("numBars")
fun setNumBars(seekWindow: TypeBeatSeekWindow, numBars : Int){
    seekWindow.numBars = numBars
}

@BindingAdapter("enabled")
fun setEnabled(view: View, enabled: Boolean){
    view.setEnabled(enabled)
}

@BindingAdapter("duration", "fileSize")
fun setFileSize(textView: TextView, duration: Long, fileSize : Long){
    // Produces "<duration> / <size>", joining the two formatted values with a slash.
    textView.text = StringUtils.convertTimeToPresentableString(duration, true) +
            " / ${StringUtils.getPresentableFileSize(fileSize)}"
}

@BindingAdapter("srcInt")
fun setSourceReference(imageView: ImageView, resId : Int){
    imageView.setImageResource(resId)
}

@BindingAdapter("bind:referenceTime")
fun setReferenceTime(timeTextView: RelativeTimeTextView, time : Long){
    timeTextView.setReferenceTime(time)
}

@BindingAdapter("invalidateEvent")
fun onInvalidate(imageView: ImageView, shouldInvalidate: Boolean){
    // The tag holds the bound image path, resolved to a file as loadImagePath does. A null tag
    // means nothing was bound, so nothing reloads.
    val path = getAbsolutePathFor(imageView.context, imageView.tag as String? ?: return, "") ?: return
    val uri = Uri.fromFile(File(path))
    // Eviction must come before the load, or Picasso would serve the stale cached bitmap for the
    // same URI.
    Picasso.get().invalidate(uri)
    Picasso.get().load(uri).fit().centerCrop().into(imageView)
}

@BindingAdapter("cursorPosition")
fun onCursorPosition(cursorView: CursorView, normalizedPosition: Float){
    cursorView.currentCursorPosition = normalizedPosition
}

@BindingAdapter("selected")
fun setSelectedView(view: View, isSelected: Boolean){
    view.isSelected = isSelected
}
