package com.lorvovan.welou.activities

import com.lorvovan.welou.fragments.settings.SettingsFragment

/**
 * Hosts SettingsFragment under the toolbar.
 */
class SettingsActivity : ContainerActivity({ SettingsFragment.newInstance() })
