/*
 * Shows the user's push notifications in a list and acts on them: it opens a detail screen for
 * module notifications, fetches and shows item details for item notifications, marks notifications
 * as read, and deletes one or several. On start it reads the fragment arguments. If it was opened
 * from a tapped notification, it navigates or fetches at once and then observes the stored
 * notification list. Otherwise it first calls the notification API behind a progress dialog and
 * loads the list when the response LiveData fires. Selection state lives in two places: the
 * isLongPress/isChecked flags on entries in finalList, and selectedNotificationArrayList, which is
 * built from adapter callbacks; the back press and the close icon clear both. Deletion goes
 * through a yes/no dialog whose code string ("1049" for one item, "1050" for a multi-selection) is
 * routed back through handleYesClick.
 */
package com.landevio.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.landevio.R
import com.landevio.adapter.ParentPushNotificationAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ItemDetailsFieldData
import com.landevio.model.ItemDetailsQuery
import com.landevio.model.ItemDetailsRequest
import com.landevio.model.PushNotification
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.util.SingleClickListener
import com.landevio.view.activity.AuthorizationDetailsActivity
import com.landevio.view.activity.IllnessDetailsActivity
import com.landevio.view.activity.IncidentDetailsActivity
import com.landevio.view.dialog.DeletePushNotificationDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.PushNotificationBottomItemDialog
import com.landevio.view.dialog.PushNotificationBottomSettingDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.PushNotificationViewModel

/**
 * Each dialog and the adapter created here receive this fragment through getInstance or their
 * constructor, so their button and item callbacks land in the override methods below.
 */
class PushNotificationFragment : Fragment(), PushNotificationBottomSettingDialog.PushNotificationBottomSettingClickListener,
    ParentPushNotificationAdapter.ParentPushNotificationListener, DeletePushNotificationDialog.DeletePushNotificationClickListener, YesNoPopUpDialog.WarningDialogListener, View.OnClickListener, ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener {
    private lateinit var mPushNotificationViewModel: PushNotificationViewModel
    /**
     * Taken from the "selected_message_notifications" argument; when true, setData skips the API
     * call and goes straight to the stored list.
     */
    private var isNotificationCallback = false
    /**
     * Stays null until setAdapter runs, so every adapter?.call made before then does nothing.
     */
    internal var adapter: ParentPushNotificationAdapter? = null
    /**
     * Assigned only in handleThreeDotClick. The "1049" branch of handleYesClick dismisses it, so
     * that path needs the three-dot dialog to have been opened first.
     */
    private lateinit var dialogSingleNotification: DeletePushNotificationDialog
    /**
     * The progress dialog from AppUtil. Each view model observer dismisses it whether the call
     * succeeded or failed.
     */
    internal var mDialog: Dialog? = null
    /**
     * Set to true on every notification tap; it is internal, so code outside this class can read
     * it.
     */
    internal var isObserverHandling = false
    /**
     * Grouped notifications; each PushNotification holds a dataField list whose
     * isLongPress/isChecked flags are reset by the back key and close-icon handlers.
     */
    internal var finalList: ArrayList<PushNotification> = ArrayList()
    /**
     * Items currently ticked, added and removed by handleSelectedItem; being non-empty switches
     * the toolbar to delete mode, and resetView empties it.
     */
    private var selectedNotificationArrayList: ArrayList<PushNotificationDataField> = ArrayList()
    /**
     * Kept so that tryAgain(1013) can fetch the same item again after a network failure.
     */
    private var itemRequestId: String = ""
    /**
     * Record ids to delete. It is rebuilt before each confirmation prompt, and its size chooses
     * between the singular and plural alert text.
     */
    var selectedIdForDelete: ArrayList<String> = ArrayList()

    companion object {
        fun newInstance(): PushNotificationFragment {
            return PushNotificationFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_push_notification, container, false)
    }

    /**
     * Order matters: the view model and its observers must exist before getIntentData or setData
     * start requests, or their responses would be missed. registerEvents needs the view inflated
     * in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
        getIntentData()
        registerEvents()
        setData()
    }

    private fun setData() {
        // Opened normally, it fetches from the API and the list is built in the response observer.
        // Opened from a notification, it reads the stored list directly.
        if (!isNotificationCallback) {
            mDialog = AppUtil.showProgressDialog(context)
            mPushNotificationViewModel.getPushNotificationAPI()
        } else {
            setNotificationListData()
        }
    }

    /**
     * Example: type "item" with a JSON array of exactly one entry fetches that entry's item
     * details and marks it read; arrays with more entries are ignored. Any exception, such as
     * missing arguments, malformed JSON or a null childItemRequestID, is swallowed and leaves
     * isNotificationCallback as already set.
     */
    private fun getIntentData() {
        try {
            isNotificationCallback = requireArguments().getBoolean("selected_message_notifications", false)
            if (isNotificationCallback) {
                val selectedNotificationTypeData = requireArguments().getString("selected_push_notifications_type")
                if (!AppUtil.isStringEmpty(selectedNotificationTypeData)) {
                    // Comparison ignores case, so "Module" and "MODULE" both match.
                    if (selectedNotificationTypeData.equals("module", true)) {
                        val notificationStr = requireArguments().getString("selected_push_notifications_data")
                        if (!AppUtil.isStringEmpty(notificationStr)) {
                            val pushNotification = Gson().fromJson<PushNotificationDataField>(notificationStr, PushNotificationDataField::class.java)
                            // Navigation is skipped while a progress dialog is already showing.
                            if (!AppUtil.isProgressDialogLoading()) {
                                handleModuleNotificationNavigation(pushNotification)
                            }
                        }
                    } else if (selectedNotificationTypeData.equals("item", true)) {
                        val itemDataStr = requireArguments().getString("selected_push_notifications_data")
                        // The .type argument supplies the list's element type, which a class
                        // literal cannot carry for a generic ArrayList.
                        val notificationDataList = Gson().fromJson<ArrayList<PushNotificationDataField>>(itemDataStr, PushNotificationFragmentGetIntentDataArrayListClosure().type)
                        if (!AppUtil.isCollectionEmpty(notificationDataList)) {
                            // Only a single-entry payload is acted on; zero or several entries do
                            // nothing.
                            if (notificationDataList!!.size == 1) {
                                itemRequestId = notificationDataList[0].childItemRequestID!!
                                getItemDetails(itemRequestId)
                                mPushNotificationViewModel.updateMarkAsRead(1, notificationDataList[0].recordId)
                            }
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Wraps the one id in a single-element query array, which is the request shape
     * getItemDetailsAPI receives.
     */
    private fun itemDetailsRequest(childItemRequestID: String): ItemDetailsRequest {
        val itemDetailsRequest = ItemDetailsRequest()
        val itemDetailsQueryArrayList = ArrayList<ItemDetailsQuery>()
        val itemDetailsQuery = ItemDetailsQuery()
        itemDetailsQuery.childItemRequestID = childItemRequestID
        itemDetailsQueryArrayList.add(itemDetailsQuery)
        itemDetailsRequest.queryArray = itemDetailsQueryArrayList
        return itemDetailsRequest
    }

    /**
     * The formatted table name is matched by case-insensitive substring, in the order
     * Authorization, Incident, Illness; the first match wins. A name matching none of them is
     * still marked read but opens nothing. A null reportTableName throws before the mark-as-read
     * call, and the catch swallows it.
     */
    private fun handleModuleNotificationNavigation(item: PushNotificationDataField) {
        try {
            val reportTableName = AppUtil.formattedReportTableName(item.reportTableName!!)
            mPushNotificationViewModel.updateMarkAsRead(1, item.recordId)

            if (reportTableName.contains("Authorization", true)) {
                val intent = Intent(requireActivity(), AuthorizationDetailsActivity::class.java)
                intent.putExtra("Selected_Child_Name", item.childName)
                intent.putExtra("Selected_Child_Id", item.child_id)
                intent.putExtra("is_notification", true)
                // Each detail screen reads a differently named extra for the id; only the
                // authorization screen also receives the record id.
                intent.putExtra("selected_authorization_id", item.reportTableID)
                intent.putExtra("push_notification_record_id", item.recordId)
                startActivity(intent)
                // The transition override is applied right after startActivity so that it affects
                // this launch.
                activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
            } else if (reportTableName.contains("Incident",true)) {
                val intent = Intent(requireActivity(), IncidentDetailsActivity::class.java)
                intent.putExtra("Selected_Child_Name", item.childName)
                intent.putExtra("Selected_Child_Id", item.child_id)
                intent.putExtra("is_notification", true)
                intent.putExtra("Selected_incident_is", item.reportTableID)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
            } else if (reportTableName.contains("Illness", true)) {
                val intent = Intent(requireActivity(), IllnessDetailsActivity::class.java)
                intent.putExtra("Selected_Child_Name", item.childName)
                intent.putExtra("Selected_Child_Id", item.child_id)
                intent.putExtra("is_notification", true)
                intent.putExtra("Selected_illness_id", item.reportTableID)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun setUpViewModel() {
        // Scoped to this fragment. activity!! throws if the fragment is not attached.
        mPushNotificationViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)).get(
            PushNotificationViewModel::class.java
        )
        setObserver()
    }

    private fun setObserver() {
        // viewLifecycleOwner ties every observer to the view, so callbacks stop once the view is
        // destroyed.
        mPushNotificationViewModel.pushNotificationResponse.observe(viewLifecycleOwner, Observer { response ->
            mDialog?.dismiss()
            // The list is then loaded through setNotificationListData rather than from the
            // response object.
            setNotificationListData()
        })


        // On failure, the empty-state message is shown instead of a list.
        mPushNotificationViewModel.pushNotificationFailResponse.observe(viewLifecycleOwner, Observer { responseErrorMsg ->
            requireView().findViewById<TextView>(R.id.tv_not_found_message).visibility = View.VISIBLE
            mDialog?.dismiss()
        })

        mPushNotificationViewModel.itemDetailsResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.response != null) {
                val message = response.messages!![0]
                when (message.code) {
                    0 -> {
                        val itemDetails = response.response!!.data?.get(0)?.fieldData
                        showItemDetailsDialog(itemDetails)
                    }
                }
            }
            // Dismissed after every response, whatever its code.
            mDialog?.dismiss()
        })


        mPushNotificationViewModel.itemDetailsFailResponse.observe(viewLifecycleOwner, Observer { responseErrorMsg ->
            mDialog?.dismiss()
        })
    }

    /**
     * Only code "1048" has an effect, revealing the not-found message; any other code, or null, is
     * ignored.
     */
    private fun errorMessageHandling(code: String?) {
        when (code) {
            "1048" -> requireView().findViewById<TextView>(R.id.tv_not_found_message).visibility = View.VISIBLE
        }
    }

    private fun setNotificationListData() {
        // Observes the stored notification list with this fragment handed to the observer object.
        mPushNotificationViewModel.getAllPushNotificationFromDB().observe(viewLifecycleOwner, PushNotificationFragmentSetNotificationListDataClosure(this))
    }

    /**
     * sortedWith returns a new list and leaves the input unchanged.
     */
    internal fun sortByDateAsDesc(list: List<PushNotificationDataField>): List<PushNotificationDataField> {
        return list.sortedWith(PushNotificationFragmentSortByDateAsDescInlinedSortedByDescendingClosure())
    }

    internal fun setAdapter() {
        // A fresh adapter replaces any previous one on each call, with this fragment as its
        // listener.
        adapter = ParentPushNotificationAdapter(this)
        val layoutManager = CustomGridLayoutManager(activity)
        layoutManager.setScrollEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.rl_parent_push_notification).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rl_parent_push_notification).adapter = adapter
    }

    private fun registerEvents() {
        // Settings and delete go through setSingleClickListener; the close icon uses this
        // fragment's onClick, which dispatches by view id.
        setSingleClickListener(requireView().findViewById(R.id.iv_setting)) { handleSetting() }
        setSingleClickListener(requireView().findViewById(R.id.iv_delete)) { handleDelete() }
        requireView().findViewById<ImageView>(R.id.iv_close_select_view).setOnClickListener(this)
    }

    private fun setSingleClickListener(view: View, action: (view: View) -> Unit) {
        // Wraps the given lambda so that SingleClickListener calls it through onSafeCLick.
        view.setOnClickListener(SingleClickListener(onSafeCLick = PushNotificationFragmentSetSingleClickListenerSafeClickListenerClosure(action)))
    }

    private fun handleDelete() {
        // Nothing happens with no selection; otherwise the selected record ids are copied into a
        // fresh list and the multi-delete prompt opens.
        if (!AppUtil.isCollectionEmpty(selectedNotificationArrayList)) {
            selectedIdForDelete = ArrayList()
            for (data: PushNotificationDataField in selectedNotificationArrayList) selectedIdForDelete.add(data.recordId)
            infoPopDialog("1050")
        }
    }

    private fun handleSetting() {
        // Passes the adapter's item count, which is null if no adapter has been set yet.
        val dialog = PushNotificationBottomSettingDialog().getInstance(this, adapter?.itemCount)
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
        dialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    override fun onResume() {
        super.onResume()
        if (view == null) return
        // The view must be focusable and focused, or its OnKeyListener would never receive the
        // back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Back press while items are in selection mode clears the selection instead of leaving
        requireView().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Evaluated on every key event; dataField!! throws if any group has a null list.
                val list = finalList.any { notificationData -> notificationData.dataField!!.any { it.isLongPress == true } }
                // Handling only ACTION_UP makes one back press act once rather than on both down
                // and up.
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (list) {
                        for (notificationData in finalList) notificationData.dataField?.forEach { it.isLongPress = false }
                        for (notificationData in finalList) notificationData.dataField?.forEach { it.isChecked = false }
                        adapter?.notifyDataSetChanged()
                        resetView()
                        // Returning true consumes the back press, so the screen stays open; false
                        // lets the activity handle it.
                        return true
                    } else {
                        return false
                    }
                }
                return false
            }
        })
    }

    override fun handleMarkAllAsReadClick() {
        mPushNotificationViewModel.updateMarkAsAllRead(1)
    }

    override fun handleTurnOffNotificationClick() {
        // Any stored value other than "on" (ignoring case) counts as off and becomes "on". The
        // toast appears only when turning notifications on.
        if (SharePreferenceUtil.getPrefPushNotificationOnOffSetting(activity).equals("on", true)) {
            SharePreferenceUtil.setPrefPushNotificationOnOffSetting(activity, "off")
        } else {
            SharePreferenceUtil.setPrefPushNotificationOnOffSetting(activity, "on")
            customizeToast(getString(R.string.str_turn_on_notification_service))
        }
        setNotificationOffInfo()
    }

    private fun customizeToast(message: String) {
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.customize_toast, requireActivity().findViewById(R.id.toast_layout_root))
        val text = view.findViewById<TextView>(R.id.txtView)
        // Html.fromHtml renders any markup in the message string rather than showing the tags.
        text.text = Html.fromHtml(message)
        val toast = Toast(requireActivity())
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
        // Handler() binds to the looper of the calling thread, here the main thread, where the
        // delayed task will run.
        val handler = Handler()
        handler.postDelayed(PushNotificationFragmentCustomizeToastClosure(toast), 3000)
    }

    internal fun setNotificationOffInfo() {
        // The "notifications off" banner is hidden only when the preference reads "on"; a missing
        // or other value shows it.
        if (SharePreferenceUtil.getPrefPushNotificationOnOffSetting(activity).equals("on", true)) {
            requireView().findViewById<LinearLayout>(R.id.ll_is_push_notification_off).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_is_push_notification_off).visibility = View.VISIBLE
        }
    }

    override fun onLongPress() {
        // Entering long-press mode only reveals the close icon; selection itself arrives through
        // handleSelectedItem.
        requireView().findViewById<ImageView>(R.id.iv_close_select_view).visibility = View.VISIBLE
    }

    override fun handleThreeDotClick(item: PushNotificationDataField) {
        // Kept in a field so that confirming the single delete can dismiss it later.
        dialogSingleNotification = DeletePushNotificationDialog().getInstance(this, item)
        dialogSingleNotification.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
        dialogSingleNotification.show(activity?.supportFragmentManager!!, "dialog")
    }

    override fun handleSelectedItem(isChecked: Boolean, item: PushNotificationDataField) {
        // Removal uses equals, so an unticked item is dropped only if an equal object is in the
        // list.
        if (isChecked) selectedNotificationArrayList.add(item) else selectedNotificationArrayList.remove(item)
        if (!AppUtil.isCollectionEmpty(selectedNotificationArrayList)) {
            requireView().findViewById<TextView>(R.id.tv_item_selection_count).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            // Example: with two items ticked the text is "2 " plus the plural string; unticking
            // one gives "1 " plus the singular string; unticking the last restores the settings
            // icon.
            val selectedMessage: String = if (selectedNotificationArrayList.size > 1) "${selectedNotificationArrayList.size} ${getString(R.string.str_notifications_selected)}" else "${selectedNotificationArrayList.size} ${getString(
                R.string.str_notification_selected
            )}"
            requireView().findViewById<TextView>(R.id.tv_item_selection_count).text = selectedMessage
        } else {
            requireView().findViewById<TextView>(R.id.tv_item_selection_count).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_item_selection_count).text = ""
        }
    }

    /**
     * Clears both selection lists and restores the toolbar, but not the flags on finalList
     * entries; the back and close handlers reset those before calling this.
     */
    internal fun resetView() {
        selectedNotificationArrayList.clear()
        selectedIdForDelete.clear()
        requireView().findViewById<TextView>(R.id.tv_item_selection_count).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_close_select_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_item_selection_count).text = ""
    }

    override fun handleNotificationClick(item: PushNotificationDataField) {
        isObserverHandling = true
        adapter?.notifyDataSetChanged()
        // Matched case-sensitively against "item", unlike the ignore-case check in getIntentData.
        // Anything else goes to module navigation.
        if (item.recordType == "item") {
            itemRequestId = item.childItemRequestID!!
            getItemDetails(itemRequestId)
            // Marked read even when getItemDetails skipped the request because it was offline or
            // already loading.
            mPushNotificationViewModel.updateMarkAsRead(1, item.recordId)
        } else {
            handleModuleNotificationNavigation(item)
        }
    }

    private fun getItemDetails(childItemRequestID: String) {
        // Offline, it opens a network dialog with code 1013, whose retry calls back into tryAgain.
        // Online, a request already in progress blocks a second one.
        if (AppUtil.isNetworkConnected(activity)) {
            if (!AppUtil.isProgressDialogLoading()) {
                mDialog = AppUtil.showProgressDialog(context)
                mPushNotificationViewModel.getItemDetailsAPI(requireContext(), itemDetailsRequest(childItemRequestID))
            }
        } else {
            val message: String = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1013, true)
        }
    }

    private fun networkPopDialog(message: String?, code: Int, isAutoLogin: Boolean) {
        val dialog = NetworkPopUpDialog()
        val messageTitle: String = resources.getString(R.string.str_network_error)
        // isAutoLogin and the code are passed straight to NetworkPopUpDialog; the code returns
        // through tryAgain or cancel.
        val networkPopDialog = dialog.getInstance(this, messageTitle, message, code, isAutoLogin)
        networkPopDialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    private fun showItemDetailsDialog(selectedItemFieldData: ItemDetailsFieldData?) {
        // The field data may be null when the response held no data.
        val dialog = PushNotificationBottomItemDialog().getInstance(selectedItemFieldData)
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
        dialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    override fun handleDeleteNotificationClick(selectedItem: PushNotificationDataField) {
        // Replaces any earlier multi-selection ids with just this record, so only this record is
        // deleted.
        selectedIdForDelete = ArrayList()
        selectedIdForDelete.add(selectedItem.recordId)
        infoPopDialog("1049")
    }

    private fun infoPopDialog(code: String) {
        // More than one id selects the plural message; one id selects the singular. The code is
        // passed through unchanged and returns in handleYesClick.
        if (selectedIdForDelete.size > 1) {
            val dialog = YesNoPopUpDialog()
            val title: String = getString(R.string.str_alert)
            val message: String = getString(R.string.str_subtitle_delete_notifications_alert)
            val yes: String = getString(R.string.str_yes)
            val no: String = getString(R.string.str_no)
            val infoPopDialog = dialog.getInstance(this, title, message, yes, no, false, code)
            infoPopDialog.show(activity?.supportFragmentManager!!, "dialog")
        } else {
            val dialog = YesNoPopUpDialog()
            val title: String = getString(R.string.str_alert)
            val message: String = getString(R.string.str_subtitle_delete_notification_alert)
            val yes: String = getString(R.string.str_yes)
            val no: String = getString(R.string.str_no)
            val infoPopDialog = dialog.getInstance(this, title, message, yes, no, false, code)
            infoPopDialog.show(activity?.supportFragmentManager!!, "dialog")
        }
    }

    override fun handleYesClick(code: String) {
        // "1050" comes from the toolbar multi-delete; "1049" comes from the three-dot dialog,
        // which is closed before deleting.
        when (code) {
            "1050" -> handleDeleteNotification()
            "1049" -> {
                dialogSingleNotification.dismiss()
                handleDeleteNotification()
            }
        }
    }

    private fun handleDeleteNotification() {
        // An empty id list makes no view model call.
        if (!AppUtil.isCollectionEmpty(selectedIdForDelete)) mPushNotificationViewModel.deletePushNotification(selectedIdForDelete)
    }

    override fun handleNoClick(code: String) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close_select_view -> {
                // Same reset as the back key: clear the flags on every entry, redraw, then reset
                // the toolbar and selection lists.
                for (notificationData in finalList) notificationData.dataField?.forEach { it.isLongPress = false }
                for (notificationData in finalList) notificationData.dataField?.forEach { it.isChecked = false }
                adapter?.notifyDataSetChanged()
                resetView()
            }
        }
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val dialog = ErrorPopUpDialog()
        // The code given here returns in handleErrorPopOk when the user confirms.
        val forcePopDialog = dialog.getInstance(this, title, message, code)
        forcePopDialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    override fun handleErrorPopOk(code: String) {
    }

    override fun tryAgain(code: Int) {
        when (code) {
            // Only code 1013, from getItemDetails, retries, using the stored itemRequestId.
            1013 -> getItemDetails(itemRequestId)
        }
    }

    override fun cancel(code: Int) {
    }
}
