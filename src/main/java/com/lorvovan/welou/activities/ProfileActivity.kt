package com.lorvovan.welou.activities

import com.lorvovan.welou.fragments.profile.ProfileFragment

/**
 * Hosts ProfileFragment under the toolbar.
 */
class ProfileActivity : ContainerActivity({ ProfileFragment.newInstance() })
