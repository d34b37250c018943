/*
 * Shows a list of locations as sections that expand and collapse, each with a call row and a mail
 * row that pass work to a phone dialer or an email app. onCreateView inflates fragment_location,
 * then onActivityCreated runs registerEvents, which makes the fragment the click listener for
 * every title, call and mail row. onClick routes each click by view id, either to one toggle
 * method per location or to callIntent and openMailIntent with that location's string resource.
 * The class has no fields, and whether a section is open is read back from its details view each
 * time.
 */
package com.landevio.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.landevio.R

/**
 * The fragment is its own View.OnClickListener, so one onClick handles all 39 registered rows: 13
 * title rows plus 13 call and 13 mail rows.
 */
class LocationFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Passes no arguments and sets none, so each call gives a fresh fragment just like calling
         * the constructor directly.
         */
        fun newInstance(): LocationFragment {
            return LocationFragment()
        }
    }

    /**
     * This runs after onCreateView has returned the inflated layout, so requireView() in
     * registerEvents finds a view; calling registerEvents before a view exists, for example from
     * onCreate, would make requireView() throw IllegalStateException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEvents()
    }

    /**
     * Each id must be present in fragment_location as a LinearLayout; if findViewById returns
     * null, the setOnClickListener call throws NullPointerException, and a view of another type
     * would fail the cast. To add a location, register its title, call and mail rows here and add
     * matching branches to onClick, because a registered id with no branch is ignored.
     */
    private fun registerEvents() {
        requireView().findViewById<LinearLayout>(R.id.ll_auroraTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanlessTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_torontoBeachesTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_torontoCollegeTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMillsTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_vaughanMapleTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvaleTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartlandTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWestTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueenTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_cambridgeTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradfordTitle).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouthTitle).setOnClickListener(this)
        // From here on, each location registers a pair of rows: its _call row leads to callIntent
        // and its _mail row to openMailIntent through onClick.
        requireView().findViewById<LinearLayout>(R.id.ll_aurora_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_aurora_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanless_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanless_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_torontoBeaches_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_torontoBeaches_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_toronto_college_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_toronto_college_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMills_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMills_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_vaughanMaple_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_vaughanMaple_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvale_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvale_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartland_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartland_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWest_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWest_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueen_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueen_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_cambridge_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_cambridge_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradford_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradford_mail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouth_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouth_mail).setOnClickListener(this)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself; the container is still passed so the root layout params from the XML are applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    /**
     * Dispatches on the clicked view's id. A null view gives a null id, which matches no branch,
     * and any unlisted id falls through silently because the when has no else branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Title rows only flip the visibility of their own location's details block; they
            // never touch other sections, so several sections can be open at once.
            R.id.ll_auroraTitle -> {
                handleAuraraToggle()
            }
            R.id.ll_bramptonWanlessTitle -> {
                handleWanlessToggle()
            }
            R.id.ll_torontoBeachesTitle -> {
                handleTorontoBreachesToggle()
            }
            R.id.ll_torontoCollegeTitle -> {
                handleTorontoCollegeToggle()
            }
            R.id.ll_richmondHillElginMillsTitle -> {
                handleRichmondHillElginMillsToggle()
            }
            R.id.ll_vaughanMapleTitle -> {
                handleVaughanMapleToggle()
            }
            R.id.ll_mississaugaMeadowvaleTitle -> {
                handleMississaugaMeadowvaleToggle()
            }
            R.id.ll_mississaugaHeartlandTitle -> {
                handleMississaugaHeartlandToggle()
            }
            R.id.ll_mississaugaWestTitle -> {
                handleMississaugaWestToggle()
            }
            R.id.ll_bramptonQueenTitle -> {
                handleBramptonQueenToggle()
            }
            R.id.ll_cambridgeTitle -> {
                handleCambridgeToggle()
            }
            R.id.ll_bradfordTitle -> {
                handleBradfordToggle()
            }
            R.id.ll_bradfordSouthTitle -> {
                handleBradfordSouthToggle()
            }
            // Contact rows resolve their string resource at click time, so the number or address
            // used is whatever the current configuration's resources supply, and it is passed
            // straight to the intent helper unchanged.
            R.id.ll_aurora_call -> {
                callIntent(getString(R.string.str_aurora_call))
            }
            R.id.ll_aurora_mail -> {
                openMailIntent(getString(R.string.str_aurora_mail))
            }
            R.id.ll_bramptonWanless_call -> {
                callIntent(getString(R.string.str_bramptonWanless_call))
            }
            R.id.ll_bramptonWanless_mail -> {
                openMailIntent(getString(R.string.str_bramptonWanless_mail))
            }
            R.id.ll_torontoBeaches_call -> {
                callIntent(getString(R.string.str_toronto_beaches_call))
            }
            R.id.ll_torontoBeaches_mail -> {
                openMailIntent(getString(R.string.str_toronto_beaches_mail))
            }
            R.id.ll_toronto_college_call -> {
                callIntent(getString(R.string.str_toronto_college_call))
            }
            R.id.ll_toronto_college_mail -> {
                openMailIntent(getString(R.string.str_toronto_college_mail))
            }
            R.id.ll_richmondHillElginMills_call -> {
                callIntent(getString(R.string.str_richmondHillElginMills_call))
            }
            R.id.ll_richmondHillElginMills_mail -> {
                openMailIntent(getString(R.string.str_richmondHillElginMills_mail))
            }
            R.id.ll_vaughanMaple_call -> {
                callIntent(getString(R.string.str_vaughanMaple_call))
            }
            R.id.ll_vaughanMaple_mail -> {
                openMailIntent(getString(R.string.str_vaughanMaple_mail))
            }
            R.id.ll_mississaugaMeadowvale_call -> {
                callIntent(getString(R.string.str_mississaugaMeadowvale_call))
            }
            R.id.ll_mississaugaMeadowvale_mail -> {
                openMailIntent(getString(R.string.str_mississaugaMeadowvale_mail))
            }
            R.id.ll_mississaugaHeartland_call -> {
                callIntent(getString(R.string.str_mississaugaHeartland_call))
            }
            R.id.ll_mississaugaHeartland_mail -> {
                openMailIntent(getString(R.string.str_mississaugaHeartland_mail))
            }
            R.id.ll_mississaugaWest_call -> {
                callIntent(getString(R.string.str_mississaugaWest_call))
            }
            R.id.ll_mississaugaWest_mail -> {
                openMailIntent(getString(R.string.str_mississaugaWest_mail))
            }
            R.id.ll_bramptonQueen_call -> {
                callIntent(getString(R.string.str_bramptonQueen_call))
            }
            R.id.ll_bramptonQueen_mail -> {
                openMailIntent(getString(R.string.str_bramptonQueen_mail))
            }
            R.id.ll_cambridge_call -> {
                callIntent(getString(R.string.str_cambridge_call))
            }
            R.id.ll_cambridge_mail -> {
                openMailIntent(getString(R.string.str_cambridge_mail))
            }
            R.id.ll_bradford_call -> {
                callIntent(getString(R.string.str_bradford_call))
            }
            R.id.ll_bradford_mail -> {
                openMailIntent(getString(R.string.str_bradford_mail))
            }
            R.id.ll_bradfordSouth_call -> {
                callIntent(getString(R.string.str_bradfordSouth_call))
            }
            R.id.ll_bradfordSouth_mail -> {
                openMailIntent(getString(R.string.str_bradfordSouth_mail))
            }
        }
    }

    /**
     * Reads the current visibility of ll_aurora and flips it. VISIBLE becomes GONE with the
     * ic_plus icon, and any other state, GONE or INVISIBLE, becomes VISIBLE with ic_minus. For
     * example, if the layout starts the block GONE, the first tap expands it and shows ic_minus,
     * and the second collapses it and shows ic_plus. GONE also frees the block's space in the
     * list. The icon is written here and never read, so it only matches the block if the layout
     * starts them matched or after the first toggle.
     */
    private fun handleAuraraToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_aurora).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_aurora).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_aurora_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_aurora).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_aurora_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip as the Aurora toggle, applied to ll_bramptonWanless and its
     * iv_bramptonWanless_toggle icon; visibility of the details block is the only state consulted.
     */
    private fun handleWanlessToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanless).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanless).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_bramptonWanless_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bramptonWanless).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bramptonWanless_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call, so the app needs
     * no CALL_PHONE permission for this. The number is put after "tel:" as it is, and Uri.parse
     * does not check it. If no activity can handle the intent, startActivity throws
     * ActivityNotFoundException.
     */
    private fun callIntent(phoneNumber: String) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:$phoneNumber")
        startActivity(callIntent)
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the match to apps that handle mail addresses, with
     * the address as the recipient. Wrapping it in createChooser makes the system show an app
     * picker instead of going straight to a saved default app.
     */
    private fun openMailIntent(mailId: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$mailId")
        startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Same toggle pattern for the ll_torontoBeaches block and its iv_torontoBeaches_toggle icon;
     * onClick reaches it from ll_torontoBeachesTitle.
     */
    private fun handleTorontoBreachesToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_torontoBeaches).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_torontoBeaches).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_torontoBeaches_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_torontoBeaches).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_torontoBeaches_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles ll_torontoCollege and swaps iv_torontoCollege_toggle between ic_plus when collapsed
     * and ic_minus when expanded; note the related call and mail ids use the toronto_college
     * spelling, while these use torontoCollege.
     */
    private fun handleTorontoCollegeToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_torontoCollege).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_torontoCollege).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_torontoCollege_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_torontoCollege).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_torontoCollege_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles the ll_richmondHillElginMills block; an INVISIBLE start state counts as not visible,
     * so the first tap would make it VISIBLE.
     */
    private fun handleRichmondHillElginMillsToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMills).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMills).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_richmondHillElginMills_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_richmondHillElginMills).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_richmondHillElginMills_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Flips ll_vaughanMaple between VISIBLE and GONE and keeps iv_vaughanMaple_toggle in step with
     * it.
     */
    private fun handleVaughanMapleToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_vaughanMaple).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_vaughanMaple).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_vaughanMaple_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_vaughanMaple).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_vaughanMaple_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_mississaugaMeadowvale, reached from the ll_mississaugaMeadowvaleTitle row.
     */
    private fun handleMississaugaMeadowvaleToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvale).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvale).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaMeadowvale_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaMeadowvale).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaMeadowvale_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_mississaugaHeartland and its iv_mississaugaHeartland_toggle icon.
     */
    private fun handleMississaugaHeartlandToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartland).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartland).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaHeartland_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaHeartland).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaHeartland_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_mississaugaWest; each lookup calls requireView() again, so it would throw
     * if a click ever arrived after the view was destroyed.
     */
    private fun handleMississaugaWestToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWest).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWest).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaWest_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_mississaugaWest).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_mississaugaWest_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_bramptonQueen, which has its own pair of ids separate from the Wanless
     * section.
     */
    private fun handleBramptonQueenToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueen).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueen).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_bramptonQueen_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bramptonQueen).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bramptonQueen_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_cambridge and iv_cambridge_toggle.
     */
    private fun handleCambridgeToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_cambridge).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_cambridge).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_cambridge_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_cambridge).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_cambridge_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_bradford; it is a separate section from Bradford South, and each has its
     * own title row and ids.
     */
    private fun handleBradfordToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_bradford).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_bradford).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_bradford_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bradford).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bradford_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Same flip for ll_bradfordSouth, the last of the 13 sections that onClick routes to a toggle.
     */
    private fun handleBradfordSouthToggle() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouth).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouth).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_bradfordSouth_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bradfordSouth).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bradfordSouth_toggle).setImageResource(R.drawable.ic_minus)
        }
    }
}
