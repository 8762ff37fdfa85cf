/*
 * Supplies a list widget with one text row per car in NewMineInfo. The row text depends only on
 * the position, never on the bean's fields.
 */
package com.calratec.user.ui.usercenter.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.user.R

/**
 * 爱车列表适配器，每项显示“车辆”加序号
 */
class LoveCarListAdapter(context: Context, list: List<NewMineInfo.LoveCarListBean>) : BaseAdapter() {
    var mContext = context
    var mList = list

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList.get(position)
    }

    /**
     * The position doubles as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A row is inflated from R.layout.textview on every call. For example, position 2 is labelled
     * 车辆3.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = View.inflate(mContext, R.layout.textview, null)
        val textview = view.findViewById<TextView>(R.id.textview)
        textview.text = "车辆${position + 1}"
        return view
    }
}
