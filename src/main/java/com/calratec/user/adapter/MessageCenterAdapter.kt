/*
 * Binds MessageItem entries to message rows: the title, body and send time as text, an unread
 * marker, and an icon chosen from the msgType field inside the businessParams JSON. Clicks on the
 * row container are reported through the adapter's child-click listener. Holders are marked
 * non-recyclable, so RecyclerView does not return them to its pool for other items.
 */
package com.calratec.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.base.utils.JsonUtils2
import com.calratec.foundation.bean.MessageItem
import com.calratec.foundation.bean.MsgTypeBean
import com.calratec.user.R
import com.calratec.base.crash.CrashReporter

class MessageCenterAdapter(layoutResId: Int) :
    BaseQuickAdapter<MessageItem, BaseViewHolder>(layoutResId) {
    /**
     * The state value "2" shows the unread marker; any other value, including null, hides it.
     */
    private val unreadState = "2"
    private val readState = "1"
    override fun convert(holder: BaseViewHolder?, item: MessageItem?) {
        holder?.let {
            holder.setIsRecyclable(false)
            val tvUnread = holder.getView<TextView>(R.id.tvUnread)
            it.addOnClickListener(R.id.clItemContainer)
                .setText(R.id.tvMsgTitle,item?.title)
                .setText(R.id.tvMsgDes,item?.body)
                .setText(R.id.tvMsgTime,item?.sendTime)
            if(unreadState == item?.state){
                tvUnread.visibility = View.VISIBLE
            }else{
                tvUnread.visibility = View.GONE
            }

            // The JSON is parsed on every bind. A malformed string is passed to CrashReporter
            // instead of failing the bind. msgType "1" or "2" sets the icon, and any other type
            // leaves the icon unchanged.
            item?.businessParams?.let {
                try {
                  val msgTypeBean =  JsonUtils2.json2Object(item.businessParams, MsgTypeBean::class.java)
                    msgTypeBean?.let {
                        if("1" == msgTypeBean.msgType){
                            holder.setImageResource(R.id.ivIcon,R.drawable.msg_pay)
                        }else if("2" == msgTypeBean.msgType){
                            holder.setImageResource(R.id.ivIcon,R.drawable.msg_insurance_deadline)
                        } else Unit
                    }
                }catch (e : Exception){
                    CrashReporter.post(e)
                }

            }
        }
    }
}
