/*
 * Declares four constants, with SELECTING at ordinal zero and ERROR at three.
 */
package com.lorvovan.welou.models.appEnum

enum class RequestStatus { SELECTING, WAITING, SUCCESS, ERROR}
