/*
 * Exercises the form2 feature against a StubServer serving data/example: the list of fields, input
 * pages, validation, submission, the exit dialog, and the zip and date inputs. form() resolves the
 * fragment for the form URL through YLRouter, puts it into a plain AppCompatActivity and waits
 * until the view model's screen is Screen.List. Tests then click rows, set component values
 * directly or call view model methods, and assert on the screen value, the rows and the server
 * log. waitFor polls with real sleeps because loading and submitting finish off the main thread.
 * setUp must start the server and set the endpoint property before form() runs.
 */
package li.yapp.sdk.features.form2

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.form2.binding.FormListObserver
import java.nio.file.Paths
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.ErrorMessage
import li.yapp.sdk.features.form2.domain.entity.components.DateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectorComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment
import li.yapp.sdk.features.form2.presentation.view.item.input.InputDateComponentItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.Screen
import li.yapp.sdk.util.YLAPIUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class Form2Test {
    private lateinit var server: StubServer
    /**
     * Built on first use, after setUp has set the endpoint property.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Polls for up to five seconds, idling the main looper between checks; the final assertTrue
     * fails the test if the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun form(): Form2Fragment {
        val url = server.url() + "/api/tab/form2/1"
        // The router maps the URL to Form2Fragment, and the new instance gets the URL as its
        // argument below.
        val fragment = YLRouter.getFragmentClassWithArgument(activity, url)!!.first!!.newInstance() as Form2Fragment
        fragment.arguments = Bundle().apply { putString(YLRouter.ARGS_URL, url) }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        waitFor { fragment.viewModel.screen.value is Screen.List }
        return fragment
    }

    /**
     * Components of all pages in one flat list; indexes 0 to 3 match the four rows of the example
     * form in order.
     */
    private fun components(fragment: Form2Fragment) = fragment.viewModel.createModifiedPages().flatMap { it.components }
    /**
     * Reads the fill colour of a row's GradientDrawable background.
     */
    private fun color(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    @Test
    fun formTabListsItsFieldsAnInputPageTakesTextAndTheSubmitCompletes() {
        val fragment = form()
        assertEquals(listOf("Name", "Birthday", "Address", "How did you hear of us?"), (0..3).map { (fragment.content.getChildAt(it) as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() } })
        // Row 3 is on the second input page, so its Input screen has index 1.
        fragment.content.getChildAt(3).performClick()
        assertEquals(1, (fragment.viewModel.screen.value as Screen.Input).index)
        activity.onBackPressedDispatcher.onBackPressed()
        fragment.content.getChildAt(0).performClick()
        val input = fragment.viewModel.screen.value as Screen.Input
        // Opening row 0 shows page 0 focused on that component.
        assertEquals(0 to components(fragment)[0], input.index to input.focus)
        // Typed text goes straight into the component's value.
        fragment.content.findViewById<EditText>(R.id.edit_text).setText("Ann")
        assertEquals("Ann", (components(fragment)[0] as TextComponentInfo).value)
        (components(fragment)[3] as SelectorComponentInfo).fieldInfo.selectionIds = listOf("The web")
        // Moving past page 0 and then page 1, the last page, returns to the list.
        fragment.viewModel.next(0)
        fragment.viewModel.next(1)
        assertTrue(fragment.viewModel.screen.value is Screen.List)
        fragment.viewModel.submit()
        // A successful submit moves to Screen.Complete and posts to the submit path.
        waitFor { fragment.viewModel.screen.value is Screen.Complete }
        assertEquals("Thank you for your entry.", (fragment.content.getChildAt(0) as TextView).text.toString())
        assertTrue("POST /api/tab/form2/1/submit" in server.log())
        activity.onBackPressedDispatcher.onBackPressed()
        // Going back after completion shows the list again with the entered values cleared.
        waitFor { fragment.viewModel.screen.value is Screen.List && !components(fragment)[0].hasValue() }
    }

    @Test
    fun rowIsIncompleteCompleteOrInError() {
        val fragment = form()
        val appearance = (fragment.viewModel.screen.value as Screen.List).appearance
        val component = components(fragment)[0] as TextComponentInfo
        val binding = ItemForm2ListBinding.inflate(activity.layoutInflater, fragment.content, false)
        // The observer is driven by hand with lists of error messages; the row colour follows the
        // component's value unless messages are present.
        val observer = FormListObserver(false, binding, appearance, component, activity)
        observer.onChanged(emptyList<ErrorMessage>())
        assertEquals(appearance.itemIncompleteBackground.color, color(binding.root))
        component.value = "Ann"
        observer.onChanged(emptyList<ErrorMessage>())
        assertEquals(appearance.itemCompleteBackground.color, color(binding.root))
        // With messages the error background wins, and the messages are joined with newlines, with
        // resource ids resolved to their text.
        observer.onChanged(listOf(ErrorMessage(resId = R.string.form2_required), ErrorMessage("Taken")))
        assertEquals(appearance.error.background.color, color(binding.root))
        assertEquals("Please fill in this field.\nTaken", binding.errorMessage.text.toString())
    }

    @Test
    fun submitStopsOnFieldMessagesAndShowsTheServersMessage() {
        val fragment = form()
        // With all fields empty the submit stops before any request, and the required message
        // lands on the name row.
        fragment.viewModel.submit()
        val rows = (0..3).map { ItemForm2ListBinding(fragment.content.getChildAt(it)) }
        assertEquals("Please fill in this field.", rows[0].errorMessage.text.toString())
        assertEquals(false, fragment.viewModel.noMessages.value)
        assertTrue(server.log().none { it.startsWith("POST") })
        (components(fragment)[0] as TextComponentInfo).value = "Ann"
        (components(fragment)[1] as DateComponentInfo).apply { year = "2001"; month = "2"; day = "30" }
        (components(fragment)[3] as SelectorComponentInfo).fieldInfo.selectionIds = listOf("The web")
        fragment.viewModel.submit()
        assertEquals("Please enter a valid date.", rows[1].errorMessage.text.toString())
        (components(fragment)[1] as DateComponentInfo).day = "28"
        // Points submit at a path where the server rejects the name, to check how a server message
        // is shown.
        fragment.viewModel.data.value = fragment.viewModel.data.value!!.copy(submitUrl = server.url() + "/api/tab/form2/1/refuse")
        fragment.viewModel.submit()
        // The server message is kept per field name and shown on that field's row, while the
        // screen stays on the list.
        waitFor { fragment.viewModel.secondaryMessages["name"]?.value == "This name is already registered." }
        val row = ItemForm2ListBinding(fragment.content.getChildAt(0))
        assertEquals("This name is already registered.", row.errorMessage.text.toString())
        assertEquals(true, fragment.viewModel.noMessages.value == false && fragment.viewModel.screen.value is Screen.List)
    }

    @Test
    fun exitDialogLeavesOnlyOnItsLeaveButton() {
        val fragment = form()
        // observeForever delivers the current value at once, so the list starts with the
        // Screen.List entry.
        val screens = mutableListOf<Screen>().also { list -> fragment.viewModel.screen.observeForever { list += it } }
        (components(fragment)[0] as TextComponentInfo).value = "Ann"
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, screens.size)
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Screen.Exit(""), screens[1])
    }

    @Test
    fun theZipFieldPutsInTheHyphenAndCountsSevenDigits() {
        val fragment = form()
        fragment.viewModel.moveToInput(components(fragment)[2])
        val zip = fragment.content.findViewById<EditText>(R.id.edit_zip)
        "12345678".forEach { zip.text.append(it) }
        assertEquals("123-4567", zip.text.toString())
        assertTrue(fragment.viewModel.validate(components(fragment)[2]))
        // Removing the last character leaves six digits, which fails validation.
        zip.text.delete(7, 8)
        assertEquals(false, fragment.viewModel.validate(components(fragment)[2]))
    }

    @Test
    fun dateUnitsFocusTheirFields() {
        val content = LinearLayout(activity).also { activity.setContentView(it) }
        // The date item is inflated on its own, outside a form, with a callback that does nothing.
        val item = InputDateComponentItem(DateComponentInfo("d", "Date", false)) {}
        content.addView(item.inflate(content))
        val binding = item.binding!!
        // Clicking each unit label must move focus to its own field.
        listOf(binding.unitMonth to binding.editMonth, binding.unitDay to binding.editDay, binding.unitYear to binding.editYear).forEach { (unit, field) ->
            unit.performClick()
            assertTrue(field.hasFocus())
        }
    }
}
