/*
 * Shows languages as checkboxes and keeps the caller's selectedLanguages list of id strings in
 * step with the user's ticks. A row starts checked when its id's string form is in that list.
 * Ticking a row adds the id and sets the language's isChecked; unticking removes the id. The
 * caller holds the same ArrayList, so it can read the selection afterwards.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox

import net.selrotia.info3.R
import net.selrotia.info3.bean.Language

class LanguagesAdapter(private val context: Context, private val languages: List<Language>, var selectedLanguages : ArrayList<String>) : BaseAdapter() {

    val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return languages.size
    }

    override fun getItem(position: Int): Any {
        return languages[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Inflating against the parent without attaching it lets the row's XML layout params
        // apply.
        val rootView = inflater.inflate(R.layout.item_language, parent, false)
        val checkbox : CheckBox = rootView.findViewById(R.id.cb)
        checkbox.text = languages[position].name
        checkbox.tag = position
        // The checked state is set before the listener is attached, so this assignment does not
        // change selectedLanguages.
        checkbox.isChecked = selectedLanguages.contains(languages[position].id!!.toString())
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            languages[buttonView.tag as Int].isChecked = isChecked
            if (isChecked) {
                selectedLanguages.add("${languages[buttonView.tag as Int].id}")
            }
            else {
                // Removes only the first matching id string.
                selectedLanguages.remove("${languages[buttonView.tag as Int].id}")
            }
        }

        return rootView
    }

}
