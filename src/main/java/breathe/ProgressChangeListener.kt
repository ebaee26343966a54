package breathe

import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import progressbar.OnProgressChangedListener

/** Ties a StickProgressBar to the training screen whose session it drives. */
class ProgressChangeListener(val activity: TrainingActivity) : OnProgressChangedListener
