/*
 * Carries an optional list of error messages, null when none are given.
 */
package com.lorvovan.welou.models.api

class APIError(var messages:List<String>? = null)
