package com.lorvovan.welou.activities

import com.lorvovan.welou.fragments.help.HelpFragment

/**
 * Hosts HelpFragment under the toolbar.
 */
class HelpActivity : ContainerActivity({ HelpFragment.newInstance() })
