// Stand-in for EasyValidation's Validator (com.wajahatkarim3.easyvalidation), which Maven Central does
// not serve: checks a text against the rules added, and reports the first failure to the error callback.
package com.wajahatkarim3.easyvalidation.core

class Validator(private val text: String) {

    private val rules = ArrayList<Pair<(String) -> Boolean, String>>()
    private var errorCallback: ((String) -> Unit)? = null

    fun nonEmpty(): Validator = addRule("Este campo es obligatorio") { it.isNotEmpty() }

    fun minLength(length: Int): Validator = addRule("Debe tener al menos $length caracteres") { it.length >= length }

    fun addErrorCallback(callback: (message: String) -> Unit): Validator {
        errorCallback = callback
        return this
    }

    /** True when every rule passes; otherwise the first failing rule's message goes to the error callback. */
    fun check(): Boolean {
        val failed = rules.firstOrNull { !it.first(text) } ?: return true
        errorCallback?.invoke(failed.second)
        return false
    }

    private fun addRule(message: String, rule: (String) -> Boolean): Validator {
        rules.add(Pair(rule, message))
        return this
    }
}
