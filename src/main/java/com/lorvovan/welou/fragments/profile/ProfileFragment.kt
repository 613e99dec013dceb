/*
 * Shows and edits the signed-in client's profile, keeping the data in the fragment-scoped
 * AppViewModel. When the view is created, getDataProfile reads the stored token, fetches the
 * profile through WebService, and loadingProfile copies it into the view model, the photo view and
 * the binding. Save builds an UpdateProfile from the form fields, the date label and the view
 * model's photo URL, sends it, then updateProfile writes the reply back, stores the photo URL in
 * preferences and goes back. Tapping the photo first asks for storage permissions, then opens a
 * chooser. Picasso scales the chosen image into a Target that displays it and uploads it as PNG,
 * and the returned URL becomes the photo sent on the next save.
 */
package com.lorvovan.welou.fragments.profile

import android.Manifest
import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.databinding.FragmentProfileBinding
import com.lorvovan.welou.models.api.ClientProfile
import com.lorvovan.welou.models.api.UpdateProfile
import com.lorvovan.welou.models.api.UploadPhoto
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.DatePickerFragment
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.io.FileUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements DatePickerFragmentListener so the date picker opened from the birth date button can
 * hand the picked Calendar back through onDateSet.
 */
class ProfileFragment : Fragment(), DatePickerFragment.DatePickerFragmentListener {

    private lateinit var mapActivity: MapActivity
    private lateinit var binding: FragmentProfileBinding
    private var newBirthDate: Calendar? = null
    private lateinit var service: WebService
    /**
     * Obtained with ViewModelProviders.of(this), so it is scoped to this fragment; it holds the
     * token LiveData and the client model that every request and the binding read.
     */
    lateinit var appViewModel: AppViewModel
    /**
     * Assigned in onViewCreated just after getDataProfile enqueues its request; it is read only
     * from network callbacks and the Picasso target, which run later.
     */
    private lateinit var circularImageView: ImageView
    /**
     * Camera output file from the latest createImageFile call; it is deleted when the photo result
     * is cancelled, or after the upload succeeds or fails.
     */
    private var tempFile: File? = null
    /**
     * Path of the camera output file; onActivityResult reads it when the result carries no data
     * URI, so createImageFile must have run first.
     */
    private lateinit var currentPhotoPath: String

    companion object {
        fun newInstance() = ProfileFragment()
        /**
         * Request code shared by both storage permission requests; onRequestPermissionsResult
         * treats them alike and simply retries the photo click.
         */
        private const val REQUEST_ACCESS = 0
        /**
         * Request code for the chooser that offers both the gallery pick and the camera.
         */
        private const val REQUEST_PHOTO = 1
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mapActivity = MapActivity()
        // Because the scope is this fragment, the client data lives only as long as this fragment
        // does.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        try {
            service = RestClient().retrofitInstance
        } catch(e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG)
                    .show()
        }

        // The inflated binding's client variable is filled later in loadingProfile and
        // updateProfile, once the server data is in the view model.
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_profile, container, false)

        activity?.setTitle(resources.getString(R.string.profile))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before circularImageView is assigned, which is fine because it only enqueues a
        // request; its callbacks, which use the image view, arrive afterwards on the main thread.
        getDataProfile()
        circularImageView = requireView().findViewById(R.id.img_user_photo)

        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            activity!!.onBackPressed()
        }

        val button = requireView().findViewById<Button>(R.id.btn_birth_date)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        // Shows the view model's birthDate until loadingProfile replaces the label with the server
        // string.
        button.text = dateFormat.format(appViewModel.client.birthDate.time)
        requireView().findViewById<Button>(R.id.btn_birth_date).setOnClickListener {
            // fragmentManager is null once the fragment is detached; in that case no picker is
            // shown.
            fragmentManager?.let { it1 ->
                DatePickerFragment.newInstance(this, appViewModel.client.birthDate)
                        .show(it1, "datePicker")
            }
        }

        val btnSave = requireView().findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = ProgressBar.VISIBLE
            // The save reads the date from the button label, not from newBirthDate. The label
            // passes through Utils.formatCalendar unless it reads "Invalid date", in which case an
            // empty string is sent.
            val birthDate: String =
                    if (requireView().findViewById<Button>(R.id.btn_birth_date).text
                                    .toString() != "Invalid date") {
                        Utils.formatCalendar(requireView().findViewById<Button>(R.id.btn_birth_date)
                                .text.toString())
                    }
                    else ""
            val firstName = requireView().findViewById<EditText>(R.id.tv_first_name).text
                    .toString()
            val lastName = requireView().findViewById<EditText>(R.id.tv_last_name).text.toString()
            val email = requireView().findViewById<EditText>(R.id.tv_email).text.toString()
            // This is the URL last stored by loadingProfile or by a successful uploadPhoto, so a
            // photo uploaded before pressing save is included in the update.
            val photo = appViewModel.client.photo
            val updateProfileRequest = UpdateProfile(firstName, lastName, email, photo, birthDate)
            // The header is the token read by getToken, prefixed with "JWT ".
            service.UpdateProfile("JWT "+appViewModel.token.value, Constants.applicationName,
                    updateProfileRequest).enqueue(object: Callback<UpdateProfile> {
                override fun onResponse(call: Call<UpdateProfile>,
                        response: Response<UpdateProfile>) {
                    // A user who has left the screen has nothing left to update.
                    if (this@ProfileFragment.view == null) return
                    progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        // On success the reply, not the local request, becomes the source of the
                        // displayed values.
                        updateProfile(response.body()!!)
                        Toast.makeText(context, "Datos actualizados con éxito!",
                                Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<UpdateProfile>, t: Throwable) {
                    if (this@ProfileFragment.view == null) return
                    progressBar.visibility = ProgressBar.GONE
                    t.printStackTrace()
                    Toast.makeText(context, "Error de conexión", Toast.LENGTH_LONG).show()
                }
            })
        }
        // The photo and the camera icon share one handler; onRequestPermissionsResult also
        // triggers it through callOnClick.
        requireView().findViewById<CircularImageView>(R.id.img_user_photo).setOnClickListener {
            onClickPhoto()
        }
        requireView().findViewById<ImageView>(R.id.btn_camera).setOnClickListener {
            onClickPhoto()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. For example, with READ granted the click reruns
        // onClickPhoto, which then asks for WRITE; a second grant reruns it again and the chooser
        // opens.
        if (requestCode == ProfileFragment.REQUEST_ACCESS && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requireView().findViewById<CircularImageView>(R.id.img_user_photo).callOnClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        // The camera writes to EXTRA_OUTPUT and may return no intent, or one without data. A
        // picked image returns its URI in data.
        if (requestCode == ProfileFragment.REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its URI in data. Both branches resize to at most 800 by 800,
            // never enlarging a smaller image, and crop to the center.
            if (imageReturnedIntent?.data != null) {
                Picasso.with(context).load(imageReturnedIntent.data!!)
                        .resize(800, 800)
                        .onlyScaleDown()
                        .centerCrop()
                        .into(target)
            } else {
                Picasso.with(context).load(File(currentPhotoPath))
                        .resize(800, 800)
                        .onlyScaleDown()
                        .centerCrop()
                        .into(target)
            }
        } else {
            // Covers a cancelled result and any other request code. A temp file is created each
            // time the chooser opens, even if the user then picks from the gallery.
            if (tempFile != null)
                tempFile!!.delete()
        }
    }

    /**
     * Kept in a property because Picasso holds targets weakly, and a local object could be
     * collected before the bitmap arrives.
     */
    val target = object: Target {
        override fun onBitmapLoaded(bitmap: Bitmap,
                from: Picasso.LoadedFrom) {
            // Shows the scaled bitmap at once, then uploads that same bitmap, so what is sent
            // matches what is displayed.
            circularImageView.setImageBitmap(bitmap)
            uploadPhoto(bitmap)
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {
            Toast.makeText(context, "No se pudo obtener la imagen", Toast.LENGTH_LONG)
                    .show()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    private fun onClickPhoto() {
        // Runtime permission checks exist only from Android M; older versions go straight to the
        // chooser. READ is asked for first, then WRITE, one request per click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context!!.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        ProfileFragment.REQUEST_ACCESS)
                return
            }
            if (context!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        ProfileFragment.REQUEST_ACCESS)
                return
            }
        }
        val photoCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Creates a new temp file and records its path before the chooser opens, so the camera has
        // a target and onActivityResult can find it.
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()))
        val photoPickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // The gallery pick is the chooser's main intent, and the camera capture is added as an
        // extra initial option.
        val chooser = Intent.createChooser(photoPickIntent, getString(R.string.choose_photo_app))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(photoCaptureIntent))
        startActivityForResult(chooser, ProfileFragment.REQUEST_PHOTO)
    }

    private fun createImageFile(): File {
        val timeFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // The prefix is the current time as yyyyMMdd_HHmmss plus an underscore; createTempFile
        // appends random characters and ".jpg" so the names stay unique.
        val timeStamp = timeFormat.format(Date()) + "_"
        // App-specific external pictures directory; mkdirs makes sure it exists before
        // createTempFile writes into it.
        val storageDirectory = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        storageDirectory!!.mkdirs()
        val image = File.createTempFile(timeStamp, ".jpg", storageDirectory)
        tempFile = image
        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Only the label changes here; the save handler later reads the date back from that label.
     */
    override fun onDateSet(calendar: Calendar) {
        newBirthDate = calendar
        val button = requireView().findViewById<Button>(R.id.btn_birth_date)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        button.text = dateFormat.format(calendar.time)
    }

    /**
     * getToken runs first so the request header carries the stored token instead of an earlier
     * value.
     */
    fun getDataProfile() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = ProgressBar.VISIBLE
        getToken()
        service.GetProfile("JWT "+appViewModel.token.value, Constants.applicationName)
                .enqueue(object: Callback<ClientProfile> {
            override fun onResponse(call: Call<ClientProfile>, response: Response<ClientProfile>) {
                // A user who has left the screen has nothing left to update.
                if (view == null) return
                progressBar.visibility = View.GONE
                if (response.isSuccessful) {
                    loadingProfile(response.body()!!)
                }
            }

            override fun onFailure(call: Call<ClientProfile>, t: Throwable) {
                if (view == null) return
                progressBar.visibility = ProgressBar.GONE
                t.printStackTrace()
                Toast.makeText(context, "Error al traer datos", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun getToken() {
        val preferences = activity?.getSharedPreferences("credentials",  Activity.MODE_PRIVATE)
        // Yields an empty string when no token is stored, and null when the fragment has no
        // activity.
        appViewModel.token.value = preferences?.getString("token", "")
    }

    /**
     * Copies the server fields into the shared client and sets the date label. An empty photo
     * field loads a fixed default image instead. Both paths fall back to ic_default_photo on
     * error.
     */
    fun loadingProfile(profile: ClientProfile) {
        appViewModel.client.f_name = profile.f_name
        appViewModel.client.l_name = profile.l_name
        appViewModel.client.phone = profile.phone
        appViewModel.client.email = profile.email
        appViewModel.client.photo = profile.photo
        val button = requireView().findViewById<Button>(R.id.btn_birth_date)
        button.text = profile.birth_date
        if (profile.birth_date != "") {
            val buttonDate = requireView().findViewById<Button>(R.id.btn_birth_date)
            buttonDate.text = profile.birth_date
        }
        if (appViewModel.client.photo != ""){
            Picasso.with(context).load(appViewModel.client.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(circularImageView)
        } else {
            Picasso.with(context).load("https://storage.example/clients/default.jpeg")
                    .error(R.drawable.ic_default_photo)
                    .into(circularImageView)
        }
        // Assigned last so the layout binds to the client after all its fields are filled.
        binding.client = appViewModel.client
    }

    /**
     * Copies names and email from the reply, but keeps the photo already in the view model. It
     * saves that photo URL under "photo" in the credentials preferences, then leaves the screen.
     */
    fun updateProfile(profile: UpdateProfile) {
        appViewModel.client.f_name = profile.f_name
        appViewModel.client.l_name = profile.l_name
        appViewModel.client.email = profile.email
        val button = requireView().findViewById<Button>(R.id.btn_birth_date)
        button.text = profile.birth_date
        if (profile.birth_date != "") {
            val buttonDate = requireView().findViewById<Button>(R.id.btn_birth_date)
            buttonDate.text = profile.birth_date
        }
        if (appViewModel.client.photo != ""){
            Picasso.with(context).load(appViewModel.client.photo)
                    .error(R.drawable.ic_default_photo)
                    .into(circularImageView)
        } else {
            Picasso.with(context).load("https://storage.example/clients/default.jpeg")
                    .error(R.drawable.ic_default_photo)
                    .into(circularImageView)
        }
        binding.client = appViewModel.client
        val sharedPreference = activity?.getSharedPreferences("credentials", MODE_PRIVATE)
        val editor = sharedPreference?.edit()
        editor?.putString("photo", appViewModel.client.photo)
        editor?.apply()
        activity!!.onBackPressed()
    }

    private fun uploadPhoto(bm: Bitmap) {
        // Writes into a "drawable" folder at the root of external storage; the upload goes ahead
        // only if that folder exists or can be created.
        val dir = File(Environment.getExternalStorageDirectory().toString() + File.separator + "drawable")
        if(dir.exists() || dir.mkdirs()){
            // The file name is the client's phone number, so each upload overwrites the previous
            // PNG for the same client.
            val fileName = appViewModel.client.phone + ".png"
            // PNG is lossless, so the quality of 100 has no effect on the output.
            val saved = saveBitmapToFile(dir, fileName, bm, Bitmap.CompressFormat.PNG, 100)
            if (saved) {
                val file = FileUtils.getFile(dir.toString() + File.separator +
                        appViewModel.client.phone + ".png")
                // Sends a form part with the value "client" next to the "file" part that holds the
                // PNG.
                val type = RequestBody.create(MultipartBody.FORM, "client")
                val reqFile = RequestBody.create(MediaType.parse("image/png"), file)
                val body = MultipartBody.Part.createFormData("file", file.name, reqFile)
                val token = "JWT " + appViewModel.token.value
                val call = service.UploadPhoto(token, Constants.applicationName, type, body)
                call.enqueue(object: Callback<UploadPhoto> {
                    override fun onResponse(call: Call<UploadPhoto>, response: Response<UploadPhoto>) {
                        if (response.isSuccessful) {
                            appViewModel.client.photo = response.body()?.photo.toString()
                            // Only the camera temp file is removed here; the PNG in the drawable
                            // folder is kept.
                            tempFile?.delete()
                        } else {
                            tempFile?.delete()
                            Toast.makeText(context, "Algo salio mal, Intenta de nuevo", Toast.LENGTH_LONG)
                                    .show()
                        }
                    }
                    override fun onFailure(call: Call<UploadPhoto>, t: Throwable) {
                        tempFile?.delete()
                        t.printStackTrace()
                        Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG)
                                .show()
                    }
                })
            }
        } else {
            Log.e("PROFILE", "Couldn't create target directory.")
        }
    }

    /**
     * Returns true once compress has run and the stream has closed. On an IOException it logs the
     * error, tries to close the stream, and returns false, so no upload follows.
     */
    private fun saveBitmapToFile(dir: File, fileName: String, bm: Bitmap,
            format: Bitmap.CompressFormat, quality: Int ): Boolean {
        val imageFile = File(dir,fileName)
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(imageFile)
            bm.compress(format,quality,fos)
            fos.close()
            true
        } catch (e: IOException) {
            Log.e("PROFILE", e.message)
            if (fos != null) {
                try {
                    fos.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
            false
        }
    }
}
