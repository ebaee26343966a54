/*
 * A TitledPageActivity subclass whose only contribution is the page title.
 */
package com.dalbenix.nhealthywalk.ui.water

import com.dalbenix.nhealthywalk.ui.clock.TitledPageActivity

/** The drink-water knowledge page. */
class WaterKnowledgeActivity : TitledPageActivity() {
    override val pageTitle = "喝水知识"
}
