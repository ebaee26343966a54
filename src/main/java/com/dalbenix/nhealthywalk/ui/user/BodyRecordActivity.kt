package com.dalbenix.nhealthywalk.ui.user

import com.dalbenix.nhealthywalk.ui.sport.BodyDataListActivity

/** The body record is the body data list. */
typealias BodyRecordActivity = BodyDataListActivity
