package co.belvirex.app.models.settings.integrations.ometria

import co.belvirex.commondomain.integrations.Integration

/** The Ometria marketing integration (its `key` is the API key). */
class OmetriaIntegration : Integration()
