package li.yapp.sdk.fragment.webview

import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting

/** The form values read from the page at url, as the repository saves them. */
class AutoCompleteSettingsSaver(url: String, fields: ArrayList<WebFormAutoCompleteSetting.Item.Field>) :
    WebFormAutoCompleteSetting.Item(url, fields)
