/*
 * Dispatches list item clicks to one of four targets chosen by type: 0 is
 * YLHomeHorizontalFragment, 1 is YLProductFragment, 2 is YLBioSearchBarCell, and any other value
 * is YLShareMenuDialog. Each branch casts target to its class, so type and target must agree. Home
 * and product clicks redirect inside the app with the whole list serialized under "list_items".
 * Search-history clicks copy the chosen text, and share clicks share the chosen item once
 * permissions allow.
 */
package app.home.listeners

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.AdapterView
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.YLShareItem
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.dialog.YLShareMenuDialog

class ItemClickListener: AdapterView.OnItemClickListener {
  val type: Int
  val target: Any

  constructor(target: Any, type: Int) {
    this.target = target
    this.type = type
  }

  override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
    when (type) {
      0 -> {
        (target as YLHomeHorizontalFragment).apply {
          val entry = entries?.get(position)
          var entryCount = entry?.link?.size ?: 0
          activity?.let { activity ->
            if (entry != null && entryCount > 0) {
              // Entries with no links do nothing, and only the first link is used. A null or empty
              // href is ignored too.
              val link = entry.link?.firstOrNull()
              if (!link?.href.isNullOrEmpty()) {
                val url = Uri.parse(link?.href.toString())
                val endpointHost = YLAPIUtil.endpoint(activity).host

                // check link host is the endpoint host
                if (url.host != null && url.host == endpointHost) {
                  // Only links whose host equals the API endpoint host use the in-app redirect.
                  // Any other host, or a link with no host, opens through an ACTION_VIEW intent.
                  YLRedirectConfig.from(activity).entry(entry)
                      .putBundle(
                          "list_items",
                          YLGsonUtil.gson()
                              .toJson(entries)
                      )
                      .redirect()
                } else {
                  startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
                }
              }
            }
          }
        }
      }
      1 -> {
        (target as YLProductFragment).apply {
          // Header rows shift list positions, so the header count is subtracted. With one header,
          // position 3 maps to adapter item 2.
          val item = adapter.getItem(position - listView.headerViewsCount)
          val items = adapter.listItems
          YLRedirectConfig.from(this).entry(item)
              .putBundle(
                  "list_items",
                  YLGsonUtil.gson()
                      .toJson(items)
              )
              .redirect()
        }
      }
      2 -> {
        (target as YLBioSearchBarCell).apply {

          // Items that are not strings become null through the safe cast and are ignored.
          when (val text: String? = adapterView?.getItemAtPosition(position) as? String) {
            null -> {
            }
            else -> {
              setSearchText(text)

              // コールバックがnullでない場合は historyItemClick を呼び出す
              callback?.historyItemClick()
            }
          }
        }
      }
      else -> {
        (target as YLShareMenuDialog).apply {
          val activity = activity
          if (activity != null) {
            val item: YLShareItem = listItems[position]
            val label = item.title

            // Below API 29 the permissions must be granted first. Until then the title is kept in
            // pendingTitle and the click returns without sharing.
            if (Build.VERSION.SDK_INT < 29) {
              if (!YLPermissionHelper.hasPermissions(activity, permissions)) {
                YLPermissionHelper.requestPermissions(this, permissions, true)
                pendingTitle = label
                return
              }
            }

            share(label, activity)
          }
        }
      }
    }
  }
}
