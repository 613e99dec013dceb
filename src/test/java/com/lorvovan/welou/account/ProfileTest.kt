package com.lorvovan.welou.account

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.ProfileActivity
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startServer
import com.lorvovan.welou.viewmodel.AppViewModel
import com.lorvovan.welou.waitFor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** A small PNG, as a gallery or camera gives it. */
internal fun png(width: Int, height: Int): ByteArray =
    ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

/** The device's media scanner, which hands the camera a file before a target under API 30 sends it out. */
class MediaScanner : ContentProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?) =
        Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(AppTestRunner::class)
class ProfileTest {

    private fun openProfile(): Pair<ProfileActivity, Fragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(MediaScanner::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.tv_first_name).text.isNotEmpty() }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    }

    /** Taps the photo, checks the gallery and camera chooser, and returns the chooser's camera intent. */
    private fun choosePhoto(activity: Activity): Intent {
        activity.findViewById<ImageView>(R.id.btn_camera).performClick()
        val chooser = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        return chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
    }

    private fun photoOf(profile: Fragment) = ViewModelProviders.of(profile).get(AppViewModel::class.java).client.photo

    @Test
    fun profileShowsEditsAndSavesNamesBirthDateAndAGalleryPhoto() {
        val server = startServer()
        try {
            val token = signedIn(server, "6621000014")
            val (activity, profile) = openProfile()
            assertEquals("Perfil", activity.title)
            assertEquals("López", activity.findViewById<EditText>(R.id.tv_last_name).text.toString())
            assertEquals("ana@correo.example", activity.findViewById<EditText>(R.id.tv_email).text.toString())
            assertEquals("Invalid date", activity.findViewById<Button>(R.id.btn_birth_date).text)

            activity.findViewById<Button>(R.id.btn_birth_date).performClick()
            waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 17) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { activity.findViewById<Button>(R.id.btn_birth_date).text == "17/05/1990" }
            activity.findViewById<EditText>(R.id.tv_first_name).setText("Ana María")
            activity.findViewById<EditText>(R.id.tv_email).setText("anamaria@correo.example")

            // A 1000x600 picture from the gallery is cropped to 800x800, shown and uploaded.
            choosePhoto(activity)
            val picked = Uri.parse("content://com.lorvovan.test/photo.png")
            shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(png(1000, 600)))
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
            waitFor { photoOf(profile).startsWith(server.httpUrl) }
            assertTrue(hasServerPhoto(activity.findViewById(R.id.img_user_photo), 800))

            activity.findViewById<Button>(R.id.btn_save).performClick()
            waitFor { activity.isFinishing }
            assertEquals("Datos actualizados con éxito!", ShadowToast.getTextOfLatestToast())
            val saved = api(server, "client/getProfile", token, null)
            assertEquals("Ana María", saved["f_name"].asString)
            assertEquals("anamaria@correo.example", saved["email"].asString)
            assertEquals("17/05/1990", saved["birth_date"].asString)
            assertEquals(photoOf(profile), saved["photo"].asString)
            val uploaded = OkHttpClient().newCall(Request.Builder().url(saved["photo"].asString).build()).execute()
                .use { ImageIO.read(it.body()!!.byteStream()) }
            assertEquals(800 to 800, uploaded.width to uploaded.height)

            // Opened again, the screen shows what was saved, the phone and the photo.
            val (again, _) = openProfile()
            assertEquals("17/05/1990", again.findViewById<Button>(R.id.btn_birth_date).text)
            assertTrue(texts(again.window.decorView).contains("6621000014"))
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
            val (activity, profile) = openProfile()
            // The camera writes its file and returns no data.
            val shot = File(Uri.parse(choosePhoto(activity).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString()).path!!)
            shot.writeBytes(png(300, 200))
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            waitFor { photoOf(profile).startsWith(server.httpUrl) }
            waitFor { !shot.exists() }
            val uploaded = photoOf(profile)

            // A gallery picture that cannot be read is reported and not uploaded.
            choosePhoto(activity)
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.parse("content://com.lorvovan.test/missing.png")))
            waitFor { ShadowToast.getTextOfLatestToast() == "No se pudo obtener la imagen" }
            assertEquals(uploaded, photoOf(profile))

            // Cancelling the chooser removes the camera's empty file.
            val unused = File(Uri.parse(choosePhoto(activity).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString()).path!!)
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
            assertFalse(unused.exists())

            // Saved with no birth date picked, the server keeps none.
            activity.findViewById<Button>(R.id.btn_save).performClick()
            waitFor { activity.isFinishing }
            val saved = api(server, "client/getProfile", token, null)
            assertEquals("Invalid date", saved["birth_date"].asString)
            assertEquals(uploaded, saved["photo"].asString)
        } finally {
            server.stop()
        }
    }
}

internal fun texts(view: android.view.View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
