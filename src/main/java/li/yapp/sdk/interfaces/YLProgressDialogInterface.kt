/*
 * A one-method contract: an implementer shows its progress dialog when asked.
 */
package li.yapp.sdk.interfaces

interface YLProgressDialogInterface {
    fun showProgressDialog()
}
