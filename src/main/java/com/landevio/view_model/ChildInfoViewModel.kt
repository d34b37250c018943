/*
 * Exposes two token-guarded fetches to the UI through LiveData pairs: a child list and one child's
 * info. Each fetch gets an access token, calls its repository, then closes the token. Results are
 * posted only after the single-call close answers, except a child-list fetch error, which is
 * posted first and then closeAccessToken is called without waiting. postValue lets these callbacks
 * post from any thread.
 */
package com.landevio.view_model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildInfoRequest
import com.landevio.model.ChildInfoResponse
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.repository.ChildInfoRepository
import com.landevio.util.AppUtil

class ChildInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The type allows null, but only non-empty filtered lists are posted here.
     */
    val childListSuccessResponse = MutableLiveData<List<ChildListDao>?>()
    /**
     * Receives token, fetch or close error strings, or "1048" when no named child remains.
     */
    val childListFailResponse = MutableLiveData<String?>()
    /**
     * Set only after the token close succeeds; if the close fails, its error goes to
     * childInfoFailResponse even though the info was fetched.
     */
    val childInfoSuccessResponse = MutableLiveData<ChildInfoResponse>()
    val childInfoFailResponse = MutableLiveData<String?>()

    /**
     * Each step starts only from the previous step's onSuccess: getAccessToken, then
     * getFullAndReadOnlyAccessChildList, then closeAccessTokenSingleCall. A token failure
     * therefore skips both the fetch and the close.
     */
    fun getChildList(context: Context) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(tokenData: AccessTokenResponse) {

                ChildAccessRepository.getFullAndReadOnlyAccessChildList(
                    context,
                    object : ApiCallBack<ArrayList<ChildListDao>> {
                        override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                            AccessTokenRepository.closeAccessTokenSingleCall(
                                context,
                                object : ApiCallBack<String> {
                                    override fun onSuccess(strData: String) {
                                        // Keep only children that have a first name
                                        val dummyList: MutableList<ChildListDao> =
                                            ArrayList<ChildListDao>()
                                        // Only an exact empty string is dropped; a name of spaces
                                        // is kept. Example: names "", "Ana", "" leave one child,
                                        // which is posted; three blanks leave nothing and "1048"
                                        // is posted.
                                        for (item in childListData) {
                                            if (item.firstName != "") {
                                                dummyList.add(item);
                                            }
                                        }

                                        if (!AppUtil.isCollectionEmpty(dummyList))
                                            childListSuccessResponse.postValue(dummyList)
                                        else
                                            childListFailResponse.postValue("1048")

                                    }

                                    // A close failure discards the fetched list and reports the
                                    // close error instead.
                                    override fun onError(error: String?) {
                                        childListFailResponse.postValue(error)

                                    }

                                })

                        }

                        override fun onError(error: String?) {
                            childListFailResponse.postValue(error)
                            // The failure is posted before the token is closed, and
                            // closeAccessToken is called without a callback, so a close error here
                            // is not reported.
                            AccessTokenRepository.closeAccessToken(context)

                        }

                    })


            }

            override fun onError(error: String?) {
                childListFailResponse.postValue(error)
            }

        })

    }

    /**
     * Same token, call, close chain as getChildList, carrying queryRequest to ChildInfoRepository;
     * the response is posted unfiltered.
     */
    fun getChildInfoAPI(context: Context, queryRequest: ChildInfoRequest) {

        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(tokenData: AccessTokenResponse) {
                ChildInfoRepository.callChildInfoAPI(
                    queryRequest,
                    context,
                    object : ApiCallBack<ChildInfoResponse> {
                        override fun onSuccess(childInfoData: ChildInfoResponse) {
                            AccessTokenRepository.closeAccessTokenSingleCall(
                                context,
                                object : ApiCallBack<String> {
                                    override fun onSuccess(strData: String) {
                                        childInfoSuccessResponse.postValue(childInfoData);
                                    }

                                    override fun onError(error: String?) {
                                        childInfoFailResponse.postValue(error);
                                    }

                                })


                        }

                        override fun onError(errorMessage: String?) {
                            AccessTokenRepository.closeAccessTokenSingleCall(
                                context,
                                object : ApiCallBack<String> {
                                    override fun onSuccess(tokenData: String) {
                                        // The fetch error is reported only once the close
                                        // succeeds; if the close fails, its error replaces
                                        // errorMessage.
                                        childInfoFailResponse.postValue(errorMessage);
                                    }

                                    override fun onError(error: String?) {
                                        childInfoFailResponse.postValue(error);
                                    }
                                })


                        }

                    })
            }

            // On token failure no info request is made and no close is attempted.
            override fun onError(error: String?) {
                childInfoFailResponse.postValue(error);
            }

        })
    }


}
