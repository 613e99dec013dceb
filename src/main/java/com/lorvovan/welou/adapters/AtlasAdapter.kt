/*
 * Shows place predictions in a RecyclerView, binding each Prediction to a row through data binding
 * and passing taps to an OnPlaceListener. Assigning a new list to items hands the old and new
 * lists to autoNotify, which treats entries with equal id as the same row. The type string changes
 * only the row icon.
 */
package com.lorvovan.welou.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.AtlasItemBinding
import com.lorvovan.welou.interfaces.AutoUpdatableAdapter
import com.lorvovan.welou.interfaces.OnPlaceListener
import com.lorvovan.welou.models.atlas.Prediction

import kotlin.properties.Delegates

class AtlasAdapter(private val listener: OnPlaceListener) : RecyclerView.Adapter<AtlasAdapter.AtlasViewHolder>(), AutoUpdatableAdapter {

    /**
     * Setting type notifies nothing, so it only affects rows bound afterwards.
     */
    var type by Delegates.observable("") { _, oldValue, newValue ->
        oldValue == newValue
    }

    /**
     * Rows are matched by id, so an entry whose id is unchanged counts as the same row even if its
     * other fields differ.
     */
    var items: List<Prediction> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtlasViewHolder {
        val binding: AtlasItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.atlas_item, parent, false)
        return AtlasViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AtlasViewHolder, position: Int) {
        holder.binding.prediction = items[position]

        // Any other value, including the empty default, keeps the icon defined in the layout.
        if (type == "dest") {
            val image: ImageView = holder.itemView.findViewById(R.id.icLocation)
            image.setImageDrawable(holder.itemView.resources.getDrawable(R.drawable.ic_map_point_destination))
        }
        holder.itemView.setOnClickListener {
            // Reads the holder's position when the click happens, since autoNotify does not rebind
            // rows that only moved; a row on its way out has none.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener.onPlaceClick(items[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds the binding so onBindViewHolder can set the prediction without looking up views.
     */
    class AtlasViewHolder(val binding: AtlasItemBinding) : RecyclerView.ViewHolder(binding.root)
}
