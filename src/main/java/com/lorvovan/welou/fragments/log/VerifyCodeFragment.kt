/*
 * Runs the verification-code step of the log flow inside a host LogActivity. The code can be typed
 * into four one-character fields, or filled in from an SMS picked up through the Play services SMS
 * Retriever. Focus moves forward on each entry and back on delete. verifyCode joins the four
 * characters, reads the id, cities and phone from the activity-scoped AppViewModel and posts a
 * Client. On a reply it stores the token and photo, then either fades into a splash that starts
 * MapActivity or pushes RegisterFragment. The resend button stays hidden for 30 seconds after the
 * view is created and after each resend, while updateTextTask rewrites the countdown label every
 * second between onResume and onPause.
 */
package com.lorvovan.welou.fragments.log

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.LogActivity
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.fragments.other.CustomFragment
import com.lorvovan.welou.interfaces.SmsListener
import com.lorvovan.welou.models.Client
import com.lorvovan.welou.models.api.APIError
import com.lorvovan.welou.models.api.ResendCode
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.SmsReceiver
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.DatePickerFragment
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 */
class VerifyCodeFragment : CustomFragment(), DatePickerFragment.DatePickerFragmentListener {
    /**
     * The host activity's toolbar, not one from this fragment's layout; it is made visible in
     * onCreateView and hidden again just before the splash.
     */
    private lateinit var toolbar: Toolbar
    /**
     * Filled by casting the host activity in onCreateView, so that cast throws if the fragment is
     * hosted anywhere but a LogActivity.
     */
    private var logActivity: LogActivity? = null
    /**
     * Starts at the current time and is replaced whole by onDateSet.
     */
    private var dateOfBirth = Calendar.getInstance()
    /**
     * First holds the request built in verifyCode, then the server's Client once a reply with a
     * body arrives; the splash reads names, phone and photo from it, so it must be set before the
     * fade ends.
     */
    lateinit var postVerify: Client

    lateinit var service: WebService
    /**
     * Obtained from the host activity rather than the fragment, so values other fragments of the
     * same activity put into it are visible here.
     */
    lateinit var appViewModel: AppViewModel

    companion object {

        /**
         * Takes no arguments; everything the screen needs comes from appViewModel.
         */
        fun newInstance(): VerifyCodeFragment {
            return VerifyCodeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?{
        val view = inflater.inflate(R.layout.fragment_log_verify_code, container, false)

        // Throws if the fragment is not attached; every later use of activity here relies on this.
        val activity = activity!!
        appViewModel = ViewModelProviders.of(activity).get(AppViewModel::class.java)
        // If building the client throws, only a toast is shown and service stays unset for
        // verifyCode and resendCode.
        try {
            service = RestClient().retrofitInstance
        }catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }
        toolbar = activity.findViewById(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        logActivity = activity as LogActivity
        activity.title = resources.getString(R.string.back)
        return view
    }

    /**
     * The retriever task only starts listening; the code itself is delivered through SmsReceiver,
     * which is bound to a listener only when starting succeeds.
     */
    private fun startSmsRetriever(){
        val client = SmsRetriever.getClient(activity!!)
        val task = client?.startSmsRetriever()
        task?.addOnSuccessListener {
            listenSms()
        }
        task?.addOnFailureListener { e ->
            e.printStackTrace()
        }
    }

    private fun listenSms(){
        SmsReceiver.bindListener(object : SmsListener {
            override fun onSuccess(code: String) {
                // Each field gets one character of the received code, so a code shorter than four
                // characters throws here. Every assignment also fires that field's text watcher,
                // which sends a TAB so focus walks along the fields.
                requireView().findViewById<EditText>(R.id.code_1).text = toEditable(code[0])
                requireView().findViewById<EditText>(R.id.code_2).text = toEditable(code[1])
                requireView().findViewById<EditText>(R.id.code_3).text = toEditable(code[2])
                requireView().findViewById<EditText>(R.id.code_4).text = toEditable(code[3])
                Toast.makeText(context, "Código Agregado!", Toast.LENGTH_LONG).show()
            }
            override fun onError() {
                Toast.makeText(context, "Ocurrió un error, ingresa el codigo manual", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The handlers below make the four fields act as one code input: focus advances on text, text
     * is selected on focus and touch, and delete steps back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startSmsRetriever()
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            verifyCode()
        }

        requireView().findViewById<EditText>(R.id.code_1).afterTextChange {
            // Only non-empty text advances focus, so the clearing done by the delete handler does
            // not send the cursor forward again.
            if(it != "") tabPress(requireView().findViewById<EditText>(R.id.code_1))
        }
        requireView().findViewById<EditText>(R.id.code_2).afterTextChange {
            if(it != "") tabPress(requireView().findViewById<EditText>(R.id.code_2))
        }
        requireView().findViewById<EditText>(R.id.code_3).afterTextChange {
            if(it != "") tabPress(requireView().findViewById<EditText>(R.id.code_3))
        }
        requireView().findViewById<EditText>(R.id.code_4).afterTextChange {
            if(it != "") tabPress(requireView().findViewById<EditText>(R.id.code_4))
        }

        requireView().findViewById<EditText>(R.id.code_1).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) requireView().findViewById<EditText>(R.id.code_1).selectAll()

        }
        requireView().findViewById<EditText>(R.id.code_2).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) requireView().findViewById<EditText>(R.id.code_2).selectAll()

        }
        requireView().findViewById<EditText>(R.id.code_3).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) requireView().findViewById<EditText>(R.id.code_3).selectAll()

        }
        requireView().findViewById<EditText>(R.id.code_4).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) requireView().findViewById<EditText>(R.id.code_4).selectAll()

        }

        // Touch is consumed, so tapping only selects the field's text and the default touch
        // handling does not run.
        requireView().findViewById<EditText>(R.id.code_1).selectOnTouch()
        requireView().findViewById<EditText>(R.id.code_2).selectOnTouch()
        requireView().findViewById<EditText>(R.id.code_3).selectOnTouch()
        requireView().findViewById<EditText>(R.id.code_4).selectOnTouch()

        requireView().findViewById<EditText>(R.id.code_1).reverseTabPress()
        requireView().findViewById<EditText>(R.id.code_2).reverseTabPress()
        requireView().findViewById<EditText>(R.id.code_3).reverseTabPress()
        requireView().findViewById<EditText>(R.id.code_4).reverseTabPress()

        requireView().findViewById<Button>(R.id.btn_resend_code).setOnClickListener {
            resendCode()
        }

        // Starts the first 30-second wait before a resend is offered.
        showResendCode()

        // Created here, before onResume posts updateTextTask with it, because a fragment resumes
        // only after its view is created.
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * The loader shows at once, while the keyboard is hidden and the splash starts only after a
     * 1000 ms delay.
     */
    private fun goToMap(){
        displayLoader(true)
        Handler().postDelayed({
            openMapActivity()
        }, 1000)
        view?.let {
            Utils.hideKeyboardFrom(context!!, it)
        }
    }

    lateinit var mainHandler: Handler

    /**
     * Nothing is sent while any code field is empty or any needed view-model value is null; both
     * cases return without a message.
     */
    private fun verifyCode(){
        val editTextContainer = view?.findViewById<ViewGroup>(R.id.layout_codes)

        // Stop if any of the code fields is still empty
        for (i in 1..editTextContainer!!.childCount) {
            // Indices run from 0 to childCount minus 1, so four children give 0 to 3. Every child
            // of layout_codes must be an EditText or the cast throws.
            val editText = editTextContainer.getChildAt(i -1) as EditText
            if (Utils.emptyForm(editText)){
                return
            }
        }
        // Fields holding "4", "7", "0" and "2" give the code "4702".
        val codigo = requireView().findViewById<EditText>(R.id.code_1).text.toString() +
                requireView().findViewById<EditText>(R.id.code_2).text.toString() +
                requireView().findViewById<EditText>(R.id.code_3).text.toString() +
                requireView().findViewById<EditText>(R.id.code_4).text.toString()

        if(appViewModel._id.value == null
            || appViewModel.reg_city.value == null
            || appViewModel.cur_city.value == null
            || appViewModel.phone.value == null) return

        val id = appViewModel._id.value!!
        val reg_city = appViewModel.reg_city.value!!
        val cur_city = appViewModel.cur_city.value!!
        val phone = appViewModel.phone.value!!
        postVerify = Client(id, phone = phone, reg_city = reg_city, cur_city = cur_city, client_code = codigo)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // The call is asynchronous, so the keyboard is hidden right after enqueueing, not after
        // the reply.
        service.VerifyCode(Constants.applicationName, postVerify).enqueue(object : Callback<Client>{
            override fun onResponse(call: Call<Client>, response: Response<Client>) {
                // A user who has left the screen has nothing left to update.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // An error status has no body: nothing is saved and the user can try again.
                if (response.body() == null) {
                    Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
                    return
                }
                postVerify = response.body()!!
                // Token and photo are stored before operation is checked, so they are written even
                // when the server rejects the code.
                saveData(postVerify)
                // operation true with status "1" leads to the map. Any other status adds
                // RegisterFragment on the back stack. operation false shows the server's message.
                if (response.body()?.operation == true){
                    if (response.body()?.status == "1"){
                        goToMap()
                    }else {
                        fragmentManager?.beginTransaction()?.replace(R.id.fragment_container,
                                RegisterFragment.newInstance())?.addToBackStack(null)?.commit()
                    }
                } else {
                    Toast.makeText(context, response.body()?.message, Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<Client>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                t.printStackTrace()
                Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
            }
        })
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Unlike verifyCode, the view-model values are forced non-null here, so a missing id, city or
     * phone throws. The 30-second wait restarts before the request is sent.
     */
    private fun resendCode() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val id = appViewModel._id.value!!
        val reg_city = appViewModel.reg_city.value!!
        val phone = appViewModel.phone.value!!
        val resendCode = ResendCode(id, reg_city, phone)
        showResendCode()
        service.resendCode(Constants.applicationName, resendCode).enqueue(object : Callback<ResendCode> {
            override fun onResponse(call: Call<ResendCode>, response: Response<ResendCode>) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (response.isSuccessful) {
                    // A successful HTTP status whose body has op not true is still treated as a
                    // failure, and the continue button is shown again.
                    if(response.body()?.op == true)
                        Toast.makeText(context, "Se renvio el código por favor espere un momento", Toast.LENGTH_LONG).show()
                    else {
                        Toast.makeText(context, "No se terminó de registrar su número intente nuevamente", Toast.LENGTH_LONG).show()
                        requireView().findViewById<Button>(R.id.btn_continue).visibility = View.VISIBLE
                    }
                } else {
                    // The error body is parsed into APIError with the Retrofit client's own
                    // converter.
                    val converter: Converter<ResponseBody, APIError> = RestClient().restClient
                        .responseBodyConverter(APIError::class.java, arrayOf(object : Annotation {}))
                    val error =  converter.convert(response.errorBody()!!)

                    if(error != null) {
                        requireView().findViewById<Button>(R.id.btn_continue).visibility = View.VISIBLE
                        // Every message is followed by a newline, so ["a", "b"] becomes "a\nb\n";
                        // a null list shows an empty toast.
                        Toast.makeText(activity, (error.messages ?: emptyList()).joinToString("") { it + "\n" }, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResendCode>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                t.printStackTrace()
                Toast.makeText(context, "Error de conexión, Intenta de nuevo", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Writes to the private "credentials" preferences without blocking, since apply saves in the
     * background. A null post or field passes null, which removes that key.
     */
    fun saveData(post: Client?){
        val sharedPreferences = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putString("token", post?.token)
        editor?.putString("photo", post?.photo)
        editor?.apply()
    }

    /**
     * A date of 5 March 2001 shows as "05/03/2001" on the birth-date button.
     */
    override fun onDateSet(calendar: Calendar) {
        this.dateOfBirth = calendar
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        requireView().findViewById<Button>(R.id.btn_birth_date).text = format.format(calendar.time)
    }

    /**
     * The code page is hidden and the splash layout fades in over it.
     */
    private fun openMapActivity(){
        displayLoader(false)
        toolbar.visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_continue).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_page_code).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.splash_layout_code).visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)

        // Only after the fade-in ends is Constants.isConnected set and MapActivity started with the
        // client's details. The log activity then finishes with no transition, so back does not
        // return here.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                Constants.isConnected = true
                val mapsIntent = Intent(activity, MapActivity::class.java)
                mapsIntent.putExtra("f_name", postVerify.f_name)
                mapsIntent.putExtra("l_name", postVerify.l_name)
                mapsIntent.putExtra("phone", postVerify.phone)
                mapsIntent.putExtra("photo", postVerify.photo)
                startActivity(mapsIntent)
                // Zero animations make the switch to MapActivity immediate.
                activity!!.overridePendingTransition(0,0)
                activity!!.finish()
            }
            override fun onAnimationStart(animation: Animation?) {}
        })

        requireView().findViewById<ConstraintLayout>(R.id.splash_layout_code).startAnimation(animation)
    }

    /**
     * Only afterTextChanged forwards the text, as a String; the other two callbacks do nothing.
     */
    private fun EditText.afterTextChange(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    // Sends a TAB key so focus moves on to the next code field
    private fun tabPress(editText: EditText){
        // The event goes through an input connection bound to this field, so the TAB is handled as
        // if typed there.
        BaseInputConnection(editText, true)
            .sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun EditText.selectOnTouch(){
        this.setOnTouchListener { view, _ ->
            (view as EditText).selectAll()
            return@setOnTouchListener true }
    }

    // On delete, clears this field and moves focus back to the previous one
    private fun EditText.reverseTabPress(){
        // Only the key-down of DEL is acted on. Other keys, and the key-up of DEL, return false
        // and keep their normal handling.
        this.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN){
                // The field is cleared first and focus then goes back. Returning true stops the
                // original key from being handled twice.
                this.text = Editable.Factory.getInstance().newEditable("")
                focusSearch(View.FOCUS_BACKWARD)?.requestFocus()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Wraps one character so it can be set as an EditText's text.
     */
    private fun toEditable(c: Char): Editable{
        return Editable.Factory.getInstance().newEditable(c.toString())
    }

    /**
     * The button hides and the label shows. count is set back to 30 so the label counts down from
     * 30 again.
     */
    private fun showResendCode(){
        requireView().findViewById<Button>(R.id.btn_resend_code).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_resend_code).visibility = View.VISIBLE
        count = 30
        // The swap back to the resend button runs on the UI thread, with no thread of its own. If
        // this screen's view is gone by then, it is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            view?.findViewById<Button>(R.id.btn_resend_code)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_resend_code)?.visibility = View.GONE
        }, 30000)
    }

    /**
     * Read and decremented by updateTextTask and reset by showResendCode.
     */
    var count = 30
    /**
     * Reposts itself every 1000 ms for as long as it is scheduled. From 30 the label shows 30s
     * down to 0s; once count falls below zero it stays at "30s" until showResendCode resets count.
     */
    private val updateTextTask = object : Runnable {
        override fun run() {
            if(count < 0){
                requireView().findViewById<TextView>(R.id.tv_resend_code).text = "reenvió de código en 30s"
            }else{
                requireView().findViewById<TextView>(R.id.tv_resend_code).text = "reenvió de código en ${count}s"
            }
            count--
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Stops the self-reposting countdown while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(updateTextTask)
    }

    /**
     * Starts the countdown at once, and again on every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        mainHandler.post(updateTextTask)
    }
}
