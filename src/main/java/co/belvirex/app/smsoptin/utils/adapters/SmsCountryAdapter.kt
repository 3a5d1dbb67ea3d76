/*
 * Lists SupportedCountry rows, each showing a name and a flag image, and passes a tapped row's
 * country to the listener given at construction. Assigning countryDetails replaces the whole list
 * and redraws the rows. onBindViewHolder reads the list by position.
 */
package co.belvirex.app.smsoptin.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry
import co.belvirex.app.smsoptin.R
import co.belvirex.app.smsoptin.utils.listeners.OnCountryClickListener
import co.belvirex.app.utils.extensions.setImage
import com.bumptech.glide.Glide

/**
 * The countries whose shoppers can sign up for SMS; tapping one shows its terms and signs up with its number.
 */
class SmsCountryAdapter(private val listener: OnCountryClickListener) :
    RecyclerView.Adapter<SmsCountryAdapter.CountryViewHolder>() {

    var countryDetails: List<SupportedCountry> = emptyList()
        set(value) {
            field = value
            // Redraws every row, because the old and new lists are not compared.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = countryDetails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_smsoptin_country, parent, false))

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countryDetails[position]
        holder.title.text = country.name
        // Glide.with(view) ties the image request to that view's context lifecycle.
        holder.flag.setImage(Glide.with(holder.flag), country.flag)
        // The handler captures the country bound at this position, so a recycled holder reports
        // the country it was last bound to.
        holder.itemView.setOnClickListener { listener.onCountrySelected(country) }
    }

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.country_flag)
        val title: TextView = view.findViewById(R.id.country_title)
    }
}
