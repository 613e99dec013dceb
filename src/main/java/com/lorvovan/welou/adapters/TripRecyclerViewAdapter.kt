/*
 * Lists past trips, binding each ClientHistoryTrip to a row, loading the driver's photo with
 * Picasso and passing taps to an OnTripListener. The list passed in is used as given, and the row
 * count follows its size. onCreateViewHolder stores the parent, and onBindViewHolder uses that
 * parent's context for Picasso, which relies on a holder having been created before any bind.
 */
package com.lorvovan.welou.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.databinding.ContentTripRowBinding
import com.lorvovan.welou.interfaces.OnTripListener
import com.lorvovan.welou.models.api.ClientHistoryTrip

class TripRecyclerViewAdapter(
        private val items: ArrayList<ClientHistoryTrip>,
        private val listener: OnTripListener)
    : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Overwritten on every onCreateViewHolder; only its context is used.
     */
    private lateinit var Viewparent: ViewGroup
    private var photoDriver: ImageView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ContentTripRowBinding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.content_trip_row, parent, false)
        val view: View = binding.root
        photoDriver = view.findViewById<CircularImageView>(R.id.img_driver_picture).findViewById<View>(2131362011) as ImageView
        Viewparent = parent
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.trip = items[position]
        // Points photoDriver at this holder's image before loading, so the photo lands in the row
        // being bound.
        photoDriver = holder.binding.imgDriverPicture
        val driver = items[position].driver
        // A null driver or photo takes the default image below, as an empty photo does.
        if (!driver?.photo.isNullOrEmpty()) {
            // If the photo URL fails to load, the local default drawable is shown instead.
            Picasso.with(Viewparent.context)
                    .load(driver?.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(photoDriver)
        } else {
            // A fixed default image is loaded; if that fails, the local default drawable is used.
            Picasso.with(Viewparent.context)
                    .load("https://files.example/clients/default.jpeg")
                    .error(R.drawable.ic_default_photo)
                    .into(photoDriver)
        }
        holder.itemView.setOnClickListener {
            // Passes the trip at the position this row was bound with.
            listener.onTripClick(items[position])
        }
    }

    override fun getItemCount(): Int = items.size

}
