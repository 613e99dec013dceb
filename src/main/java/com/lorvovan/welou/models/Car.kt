/*
 * Plain holder for a vehicle's brand, model, plate and colour.
 */
package com.lorvovan.welou.models

class Car(var brand: String, var model: String, var plate: String, var color: String)
