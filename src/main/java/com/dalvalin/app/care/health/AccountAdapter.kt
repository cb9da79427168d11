/*
 * Fills each health-account row from an AssociatedAccountAck.ResponseDataBean with a name, an age
 * label, a default avatar and text chosen by sex, and an optional icon loaded by Picasso. Taps on
 * the avatar, the delete button and the row content each go through a small listener. Each
 * listener passes the tapped view and the row's position to the adapter's clickListener, so the
 * receiver tells the three apart by the view.
 */
package com.dalvalin.app.care.health

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvalin.R
import com.dalvalin.entity.health.AssociatedAccountAck
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.CircleTransform
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class AccountAdapter(context: Context) : BaseAdapter<AssociatedAccountAck.ResponseDataBean>(context) {
    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_health_account)
    }

    /**
     * Each listener keeps the position it was given at bind time. Sex values other than 1 or 0 set
     * neither the avatar nor the sex text.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val entity: AssociatedAccountAck.ResponseDataBean = itemsInternal[position]
        (holder.findView(R.id.userName) as TextView).text = entity.customerName
        (holder.findView(R.id.age) as TextView).text = context.getString(R.string.age) + entity.Age
        val imageView: ImageView = (holder.findView(R.id.accountImage) as ImageView)
        val sex: TextView = (holder.findView(R.id.sex) as TextView)

        if (entity.sex == 1) {
            imageView.setImageResource(R.drawable.health_woman)
            sex.setText(context.getString(R.string.sex_with_colon) + context.getString(R.string.female))
        } else if (entity.sex == 0) {
            imageView.setImageResource(R.drawable.health_man)
            sex.setText(context.getString(R.string.sex_with_colon) + context.getString(R.string.male))
        }
        // A non-empty icon URL is then loaded as a circular image in place of the default one.
        if (entity.UserIcon.length > 0) {
            // Picasso loads asynchronously, so the default avatar set above stays visible until
            // the downloaded icon replaces it.
            val requestBuilder: RequestCreator = Picasso.with(context).load(entity.UserIcon)
            requestBuilder.transform(CircleTransform())
            requestBuilder.into(imageView)
        }

        (holder.findView(R.id.accountImage) as ImageView).setOnClickListener(
                AccountItemClickListener(this, position))
        (holder.findView(R.id.delete) as Button).setOnClickListener(DeleteAccountClickListener(this, holder, position))
        (holder.findView(R.id.content) as ConstraintLayout).setOnClickListener(AccountContentClickListener(this, position))
    }
}
