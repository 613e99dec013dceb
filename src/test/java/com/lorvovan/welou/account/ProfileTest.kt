/*
 * Tests the profile screen against the test server: its fields fill from the server, and edits to
 * names, e-mail, birth date and photo are saved and read back. A photo is chosen through a chooser
 * whose intent is ACTION_PICK and whose only initial intent is the camera, which writes to a file.
 * The tests answer that chooser with receiveResult. MediaScanner is registered under the
 * MediaStore authority, so the app's calls to that provider are answered.
 */
package com.lorvovan.welou.account

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.*
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.lorvovan.welou.*
import com.lorvovan.welou.activities.ProfileActivity
import com.lorvovan.welou.viewmodel.AppViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** The device's media scanner, which takes the camera's file before a target under API 30 sends it out. */
class MediaScanner : ContentProvider() {
    /**
     * Answers any method by returning the file named by arg as a file Uri under EXTRA_STREAM; arg
     * must not be null. Every other operation returns an empty answer.
     */
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(AppTestRunner::class)
class ProfileTest {

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, used both as gallery content and
     * as the camera's shot.
     */
    private fun png(width: Int, height: Int) =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    private fun openProfile(): ProfileActivity {
        // Storage permissions are granted up front, so the photo flow can read and write files
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(MediaScanner::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The first-name field fills only after the profile is fetched, so this waits for the
        // server's data.
        waitFor { activity.findViewById<EditText>(R.id.tv_first_name).text.isNotEmpty() }
        return activity
    }

    /** Taps the camera button and answers the gallery and camera chooser; returns the camera's output file. */
    private fun ProfileActivity.pickPhoto(result: Int, data: Intent?, shot: ByteArray? = null): File {
        findViewById<android.view.View>(R.id.btn_camera).performClick()
        // The started-for-result record keeps the request code, so receiveResult answers that same
        // request.
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        // The camera's output is a file Uri, and its path is where a shot must be written.
        val file = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // The shot is written before the result is delivered, as a camera would have done by then.
        shot?.let { file.writeBytes(it) }
        shadowOf(this).receiveResult(chooser, result, data)
        return file
    }

    /**
     * The photo URL is read from the view model scoped to the fragment in the container.
     */
    private fun ProfileActivity.photo() =
        ViewModelProviders.of(supportFragmentManager.findFragmentById(R.id.fragment_container)!!).get(AppViewModel::class.java).client.photo

    /**
     * Saving finishes the activity, so isFinishing marks the save as done.
     */
    private fun ProfileActivity.save() { findViewById<Button>(R.id.btn_save).performClick(); waitFor { isFinishing } }

    @Test
    fun profileShowsEditsAndSavesNamesBirthDateAndAGalleryPhoto() {
        val server = startServer()
        try {
            val token = signedIn(server, "6621000014")
            val profile = openProfile()
            assertEquals("Perfil", profile.title)
            // texts lists the text views in layout order. Positions 1 to 5 are first name, last
            // name, e-mail, phone and the birth-date button, which shows "Invalid date" while none
            // is set.
            assertEquals(listOf("Ana", "López", "ana@correo.example", "6621000014", "Invalid date"), texts(profile.window.decorView).subList(1, 6))

            profile.findViewById<Button>(R.id.btn_birth_date).performClick()
            waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 17) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // DatePicker months count from zero, so month 4 is May and the button shows
            // "17/05/1990".
            waitFor { profile.findViewById<Button>(R.id.btn_birth_date).text == "17/05/1990" }
            profile.findViewById<EditText>(R.id.tv_first_name).setText("Ana María")
            profile.findViewById<EditText>(R.id.tv_email).setText("anamaria@correo.example")

            // A 1000x600 picture from the gallery is cropped to 800x800, shown and uploaded.
            val picked = Uri.parse("content://com.lorvovan.test/photo.png")
            // The PNG is served when the screen opens that content Uri.
            shadowOf(profile.contentResolver).registerInputStream(picked, png(1000, 600).inputStream())
            profile.pickPhoto(Activity.RESULT_OK, Intent().setData(picked))
            // The photo is done once its URL points at the server.
            waitFor { profile.photo().startsWith(server.httpUrl) }
            assertTrue(hasServerPhoto(profile.findViewById(R.id.img_user_photo), 800))

            profile.save()
            assertEquals("Datos actualizados con éxito!", ShadowToast.getTextOfLatestToast())
            // A null body makes this a GET.
            val saved = api(server, "client/getProfile", token, null)
            assertEquals(listOf("Ana María", "anamaria@correo.example", "17/05/1990", profile.photo()),
                listOf("f_name", "email", "birth_date", "photo").map { saved[it].asString })
            // Downloads the uploaded photo to check its stored size.
            val uploaded = OkHttpClient().newCall(Request.Builder().url(profile.photo()).build()).execute().use { ImageIO.read(it.body()!!.byteStream()) }
            assertEquals(800 to 800, uploaded.width to uploaded.height)

            // Opened again, the screen shows what was saved, photo included.
            val again = openProfile()
            // The saved date comes back when the screen is opened again.
            assertEquals("17/05/1990", again.findViewById<Button>(R.id.btn_birth_date).text)
            waitFor { hasServerPhoto(again.findViewById(R.id.img_user_photo), 800) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun cameraPhotoIsUploadedAndAnUnreadablePhotoOrNoDateChangeNothing() {
        val server = startServer()
        try {
            val token = signedIn(server, "6621000015")
            val profile = openProfile()
            // The camera writes its file and returns no data; the file goes once uploaded.
            val shot = profile.pickPhoto(Activity.RESULT_OK, null, png(300, 200))
            // The camera's file is deleted after the upload, so both conditions together mark the
            // end.
            waitFor { profile.photo().startsWith(server.httpUrl) && !shot.exists() }
            // Some cameras return an intent without data: the file is taken all the same.
            val first = profile.photo()
            // Compared with the first URL, so the wait ends only on a new upload.
            val again = profile.pickPhoto(Activity.RESULT_OK, Intent(), png(300, 200))
            waitFor { profile.photo() != first && !again.exists() }
            val uploaded = profile.photo()
            // A picture that cannot be read is reported and not uploaded; a cancel drops the camera's file.
            profile.pickPhoto(Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.lorvovan.test/missing.png")))
            // No stream is registered for this Uri, so reading fails and the error toast shows.
            waitFor { ShadowToast.getTextOfLatestToast() == "No se pudo obtener la imagen" }
            // A cancel still returns the camera's file, and it must already be gone.
            assertFalse(profile.pickPhoto(Activity.RESULT_CANCELED, null).exists())

            // Saved with no birth date picked, the server keeps none.
            profile.save()
            val saved = api(server, "client/getProfile", token, null)
            // The camera upload stays the saved photo, since the unreadable picture was never
            // uploaded.
            assertEquals("Invalid date" to uploaded, saved["birth_date"].asString to saved["photo"].asString)

            // The date picker outlives a screen rotation and still sets the date.
            val rotated = Robolectric.buildActivity(ProfileActivity::class.java).setup()
            waitFor { rotated.get().findViewById<EditText>(R.id.tv_first_name).text.isNotEmpty() }
            rotated.get().findViewById<Button>(R.id.btn_birth_date).performClick()
            waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
            val before = ShadowDialog.getLatestDialog()
            // recreate destroys and rebuilds the activity as a configuration change does, so the
            // dialog must come back as a new instance.
            rotated.recreate()
            waitFor { ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() is DatePickerDialog }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1985, 0, 2) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Month 0 is January, so the button shows "02/01/1985".
            waitFor { rotated.get().findViewById<Button>(R.id.btn_birth_date).text == "02/01/1985" }
        } finally {
            server.stop()
        }
    }
}
