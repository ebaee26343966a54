// Stand-in for QMUI arch's QMUIFragment (com.qmuiteam.qmui.arch.QMUIFragment; QMUI core 2.0.1 is
// served, its arch module is not): the app only tests for the type and reads parentFragment.
package com.qmuiteam.qmui.arch

import androidx.fragment.app.Fragment

abstract class QMUIFragment : Fragment()
