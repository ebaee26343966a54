package com.dalbenix.nhealthywalk.ui.user

import com.ralterix.android.tools.bmi.BMILibActivity

/** The BMI calculator as the body-data page opens it. */
class BmiActivity : BMILibActivity()
