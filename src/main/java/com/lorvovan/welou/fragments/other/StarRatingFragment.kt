/*
 * Five-star rating widget: a click on any star repaints all five as filled or outlined and
 * recounts score. setTripScore shows a stored rating by replaying a click on the matching star,
 * and isClickable toggles user input. The lateinit star fields exist only after onViewCreated, so
 * the other methods must not be called before it.
 */
package com.lorvovan.welou.fragments.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lorvovan.welou.R

/**
 * A simple [Fragment] subclass.
 * Use the [StarRatingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StarRatingFragment : Fragment() {
    private lateinit var star1: ImageView
    private lateinit var star2: ImageView
    private lateinit var star3: ImageView
    private lateinit var star4: ImageView
    private lateinit var star5: ImageView
    private lateinit var listStar: List<ImageView>
    /**
     * Number of filled stars after the last click; 0 until a star is clicked.
     */
    var score = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_star_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        star1 = view.findViewById(R.id.star1)
        star2 = view.findViewById(R.id.star2)
        star3 = view.findViewById(R.id.star3)
        star4 = view.findViewById(R.id.star4)
        star5 = view.findViewById(R.id.star5)
        listStar = listOf(star1, star2, star3, star4, star5)

        star1.setOnClickListener{onStarClick(it)}
        star2.setOnClickListener{onStarClick(it)}
        star3.setOnClickListener{onStarClick(it)}
        star4.setOnClickListener{onStarClick(it)}
        star5.setOnClickListener{onStarClick(it)}
    }

    fun onStarClick(view: View){
        // Reset so the count reflects only this click, not earlier ones.
        score = 0
        for (starItem in listStar) {
            // Relies on star1..star5 having ascending resource ids; with that, clicking star3
            // fills stars 1 to 3 and score ends at 3.
            if(starItem.id <= view.id){
                // context!! throws if the fragment is detached when a click or setTripScore runs.
                starItem.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_star))
                score ++
            }else{
                starItem.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_star_border))
            }
        }
    }

    /**
     * Only blocks user taps; callOnClick in setTripScore invokes the listener directly, so a score
     * can still be shown while disabled.
     */
    fun isClickable(clickable: Boolean){
        for (starItem in listStar) {
            starItem.isClickable = clickable
        }
    }

    /**
     * Null or any value outside 1..5 matches no branch, leaving stars and score unchanged.
     */
    fun setTripScore(score: Int?) {
        when (score) {
            1 -> star1.callOnClick()
            2 -> star2.callOnClick()
            3 -> star3.callOnClick()
            4 -> star4.callOnClick()
            5 -> star5.callOnClick()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment StarRatingFragment.
         */
        fun newInstance() = StarRatingFragment()
    }
}
