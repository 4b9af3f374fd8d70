-- The default theme's 3D clock script, run by XModelClock: it shows the time digits and the weather
-- as images on the model's planes (models/clock/digit_N.png, weather_N.png with N the weather number
-- WeatherUtilites gives, weather_none.png), the date, city and temperature as text, and opens the
-- clock app from a tap on the time and the city picker from a tap on the weather.
local utils
local timeNodes = { "left_hour", "right_hour", "left_min", "right_min" }

function init(modelUtils, stateId)
    utils = modelUtils
    for _, node in ipairs(timeNodes) do
        utils:setNodeOnclickListener(stateId, node)
    end
    utils:setNodeOnclickListener(stateId, "weather_icon")
end

function isNeedSecond()
    return 0
end

function updateTime(modelUtils, hour, oldHour, minute, oldMinute)
    local digits = { math.floor(hour / 10), hour % 10, math.floor(minute / 10), minute % 10 }
    for i, node in ipairs(timeNodes) do
        modelUtils:attachTextureToView(node, string.format("digit_%d.png", digits[i]))
    end
end

function updateSecondTime(modelUtils, seconds)
end

function updateDate(modelUtils, week, date)
    modelUtils:addOrUpdateAnchorTextView("date_text", week .. " " .. date, 3)
end

function updateCity(modelUtils, city)
    modelUtils:addOrUpdateAnchorTextView("city_text", city, 3)
end

function updateWeather(modelUtils, weatherId)
    if weatherId < 0 then
        modelUtils:attachTextureToView("weather_icon", "weather_none.png")
    else
        modelUtils:attachTextureToView("weather_icon", string.format("weather_%d.png", weatherId))
    end
end

function updateTemperature(modelUtils, text)
    if text == "" then
        text = "--"
    end
    modelUtils:addOrUpdateAnchorTextView("temperature_text", text, 3)
end

function onClick(name, x, y, z, w)
    if name == "weather_icon" then
        utils:excuteLuaCommand("ClockLuaCommand")
    else
        utils:excuteLuaCommand("TimeLuaCommand")
    end
end
