package app.home.adapters

import ads.AdManager

/**
 * Ad callback that hands the bind-time position to the adapter's clickItem listener.
 */
class ItemClickForwarder(adapter: CallbackVideoAdapter, position: Int) : AdManager.AdHelper.AdCallback {


    var adapter:CallbackVideoAdapter = adapter
    var position = position
    override fun onFinished() {
        adapter.clickItem.onItemClick(position)
    }

}
