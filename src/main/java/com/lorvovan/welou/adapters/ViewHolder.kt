/*
 * Holds the inflated trip-row binding so a RecyclerView row can reuse its views.
 */
package com.lorvovan.welou.adapters

import androidx.recyclerview.widget.RecyclerView

import com.lorvovan.welou.databinding.ContentTripRowBinding

class ViewHolder(val binding: ContentTripRowBinding) : RecyclerView.ViewHolder(binding.root)
