package li.yapp.sdk.features.auth.presentation.view

class YLAuthActivity : Hilt_YLAuthActivity()
